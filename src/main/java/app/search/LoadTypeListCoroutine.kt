package app.search

import app.coroutine.FoldOperation
import app.data.RemoteDataSource
import app.result.Success
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.model.SearchList
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTypeList(owner: ThemeSearchFragment, query: String, page: Int, typeId: Int, callback: FoldOperation) {
    var list: List<SourceBrief>? = null
    val bodyLoadResult = (owner.model as? RemoteDataSource)?.fetchResult(query, page, listOf(typeId))
    if (bodyLoadResult is Success) {
        val typeKey = typeId.toString()
        val typeList: List<SourceBrief> = (bodyLoadResult.data as SearchList).typeList?.get(typeKey) ?: emptyList()
        list = typeList
        ThemeSearchFragment.applyAdLocks(owner, typeList, p_2.u().x().queryAll())
        val cached = owner.tagMap?.get(typeKey) ?: ArrayList()
        cached.addAll(typeList)
        owner.tagMap?.put(typeKey, cached)
    }
    withContext(Dispatchers.Main) {
        deliverLoadResult(callback, list, bodyLoadResult)
    }
}
