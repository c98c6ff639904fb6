package app.icon

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around list cells: half of [horizontal] px on each side and half of [vertical] px above
 * and below. With [ignoreTypeEnabled], rows of view type [ignoredType] get none.
 */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    var ignoreTypeEnabled = false
    var ignoredType = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (ignoreTypeEnabled && position != RecyclerView.NO_POSITION &&
            parent.adapter?.getItemViewType(position) == ignoredType
        ) {
            outRect.setEmpty()
            return
        }
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2)
    }
}
