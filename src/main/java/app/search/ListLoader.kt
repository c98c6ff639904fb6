/*
 * Loads the header and then the layout list from the owner's model, in the caller's coroutine
 * context. On success, each layout's resources are processed for its item type and handed to
 * insertAdBanner. Only after that does it switch to the main thread, where ListStateUpdate applies
 * both results to the screen.
 */
package app.search

import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBriefHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.result.ItemTypes
import app.result.SourceType
import app.result.Success
import viewmodel.LayoutViewModel

/**
 * 资源列表加载工具
 *
 * 该类负责加载资源列表数据，并更新列表界面
 *
 * @param owner 资源列表Fragment
 */
class ListLoader(private val owner: ResourceListFragment) {

    /**
     * 加载列表数据，并更新界面
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        // If model is not a LayoutViewModel, both results stay null, and ListStateUpdate then
        // hides both the list and the no-data view.
        val headerResult = (owner.model as? LayoutViewModel)?.loadHeader()
        val listResult = (owner.model as? LayoutViewModel)?.loadLayouts(owner.layoutKey)
        if (listResult is Success) {
            (listResult.data as Iterable<LayoutInfo>).forEach {
                // Layouts without a resourceList are skipped.
                it.resourceList?.let { sourceList ->
                    val itemType = ItemTypes.fromValue(it.type)
                    val operateList =
                        SourceBriefHelper.operateData(itemType, sourceList, 1)
                    owner.insertAdBanner(
                        operateList,
                        itemType
                    )
                }
            }
        }
        withContext(Dispatchers.Main) {
            ListStateUpdate(
                listResult,
                headerResult,
                owner
            ).update()
        }
    }

}
