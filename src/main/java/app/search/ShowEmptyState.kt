/*
 * Coroutine block that hides the owner's loading spinner, shows its empty view and sets load state
 * 0 on the load-more helper, returning null when there is no helper.
 */
package app.search

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * 显示空数据视图
 *
 */
class ShowEmptyState(val owner: WidgetDownloadFragment) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        owner.requireBinding().loading.visibility = View.GONE
        owner.requireBinding().empty.visibility = View.VISIBLE
        return owner.loadMoreHelper?.setLoadState(0)
    }
}
