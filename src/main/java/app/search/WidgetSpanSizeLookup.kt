package app.search

import android.content.Context
import android.content.res.Configuration
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Cells of a widget grid of [spanCount] columns: in portrait every third card (0, 3, 6, ...)
 * is twice as wide; in landscape the first two of every ten are.
 */
class WidgetSpanSizeLookup(private val context: Context, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val wide = if (landscape) position % 10 == 0 || position % 10 == 1 else position % 3 == 0
        return if (wide) 2.coerceAtMost(spanCount) else 1
    }
}
