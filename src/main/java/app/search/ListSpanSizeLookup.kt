/*
 * Gives grid span sizes per adapter position for ThemeListFragment. In mode 0, only items keyed
 * AD_MEDIUM_BANNER fill the whole row; in mode 1, only theme items take a single span and all
 * others fill the row.
 */
package app.search

import androidx.recyclerview.widget.GridLayoutManager
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import app.result.SourceType

class ListSpanSizeLookup(
    private val fragment: ThemeListFragment,
    private val spanCount: Int,
    private val mode: Int,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (mode) {
            0 -> {
                val fragment = fragment
                // Positions beyond itemCount get 1 span in mode 0 and a full row in mode 1.
                if (position < fragment.adapter.itemCount) {
                    val item = fragment.adapter.getItem(position) as SourceBrief?
                    if (item?.key == "AD_MEDIUM_BANNER") spanCount else 1
                } else {
                    1
                }
            }

            else -> {
                val fragment = fragment
                if (position < fragment.adapter.itemCount) {
                    val item = fragment.adapter.getItem(position) as SourceBrief?
                    if (item?.sourceType == SourceType.THEME.value) 1 else spanCount
                } else {
                    spanCount
                }
            }
        }
    }

}
