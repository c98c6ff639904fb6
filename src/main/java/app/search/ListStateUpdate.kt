/*
 * Applies a finished load to ResourceListFragment's views, where previous carries the layout list
 * and current the header, as ListLoader passes them. A Success list shows the RecyclerView and an
 * Error shows the re-enabled no-data view. Any other result, null included, hides both. The
 * progress bar is hidden in every case.
 */
package app.search

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import app.result.Error
import app.result.LoadResult
import app.result.Success

class ListStateUpdate(
    private val previous: LoadResult<*>?,
    private val current: LoadResult<*>?,
    private val owner: ResourceListFragment
) {

    /**
     * 更新列表界面
     */
    @Suppress("UNCHECKED_CAST")
    fun update() {
        // The header is set only when the list also succeeded, and before the items are set.
        if (previous is Success) {
            if (current is Success) {
                owner.adapter.header = current.data as List<SourceBrief>
            }
            owner.adapter.setItems(previous.data as List<LayoutInfo>)
        }
        (owner.binding.thirdView as RecyclerView).visibility = if (previous is Success) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (owner.binding.firstView as ListNoDataView).visibility = if (previous is Error) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (owner.binding.firstView as ListNoDataView).isEnabled = true
        (owner.binding.secondView as ProgressBar).visibility = View.GONE
    }

}
