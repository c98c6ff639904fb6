package app.search

import androidx.recyclerview.widget.GridLayoutManager

/** The search list's rows each take the whole width of the grid. */
class GridSpanSizeLookup(private val columns: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = columns
}
