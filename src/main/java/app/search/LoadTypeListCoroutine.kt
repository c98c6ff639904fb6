/*
 * Fetches one search page filtered to a single type id and applies ad locks from the stored rows.
 * It then appends that page to the fragment's per-type cache and delivers it on the main thread.
 */
package app.search

import app.coroutine.FoldOperation
import app.viewmodel.RemoteDataSource
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SearchList
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTypeList(owner: ThemeSearchFragment, query: String, page: Int, typeId: Int, callback: FoldOperation) {
    var list: List<SourceBrief>? = null
    // If the model is not a RemoteDataSource, the result is null, and the callback gets a null
    // list flagged as an error.
    val bodyLoadResult = (owner.model as? RemoteDataSource)?.search(query, page, listOf(typeId))
    if (bodyLoadResult is Success<*>) {
        val typeKey = typeId.toString()
        // A missing typeList map or key yields an empty list rather than null.
        val typeList: List<SourceBrief> = (bodyLoadResult.data as SearchList).typeList?.get(typeKey) ?: emptyList()
        list = typeList
        ThemeSearchFragment.applyAdLocks(owner, typeList, AppDataBase.getInstance().petInfoDao().queryAll())
        // Pages accumulate under the same key, so page 2 items follow page 1; if searchTypeMap is
        // null, nothing is stored.
        val cached = owner.searchTypeMap?.get(typeKey) ?: ArrayList()
        cached.addAll(typeList)
        owner.searchTypeMap?.put(typeKey, cached)
    }
    withContext(Dispatchers.Main) {
        deliverLoadResult(callback, list, bodyLoadResult)
    }
}
