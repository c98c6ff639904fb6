/*
 * Runs a search for a key and hands the outcome to a coroutine on the main dispatcher. A
 * remote-config match skips the remote search and goes to ResourceMatchCoroutine. Otherwise the
 * fragment's model searches, and a failed result goes to ErrorCoroutine. A successful result is
 * copied into the fragment and passed through applyAdLocks against the stored pet-info rows. It is
 * then logged and rendered by SearchResultRenderCoroutine.
 */
package app.search

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SearchList
import remoteconfig.FirebaseRemoteConfigManager
import app.viewmodel.RemoteDataSource
import app.ads3.AdEventReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.result.Success

suspend fun searchResultCoroutine(
    searchKey: String,
    fragment: ThemeSearchFragment,
    requireActivity: FragmentActivity,
) {
    val matchItem = FirebaseRemoteConfigManager.getInstance().getSearchResourcesRouterResponse(false).findMatchedResourceType(searchKey)
    val value = matchItem

    // The pair's first element picks the branch, and the whole pair is passed on to
    // ResourceMatchCoroutine.
    if (value.first as Boolean) {
        // 搜索词直接匹配资源类型时，不再请求远程数据
        withContext(Dispatchers.Main, ResourceMatchCoroutine(matchItem, fragment, requireActivity))
        return
    }

    val remoteDataSource = fragment.getModel() as? RemoteDataSource
    // If the model is not a RemoteDataSource, the safe cast gives null, so searchResult is null
    // and the check below sends null to ErrorCoroutine.
    val searchResult = remoteDataSource?.search(searchKey, 1, null)

    if (searchResult !is Success<*>) {
        withContext(Dispatchers.Main, ErrorCoroutine(fragment, searchResult))
        return
    }

    val data = searchResult.data as SearchList
    val typeList = data.typeList
    // Each category list is copied into a new MutableList, with null lists becoming empty, so
    // {"a": null} turns into {"a": []}.
    val oldData = if (typeList != null) {
        // 复制每个分类的列表，便于后续修改
        val resultMap = typeList.mapValues { (_, list) -> list.orEmpty().toMutableList() }
        resultMap.toMutableMap()
    } else {
        null
    }

    // The map is stored before locking, so the loop below locks the very lists the fragment now
    // holds.
    fragment.searchTypeMap = oldData

    val recommendations = data.recommends
    val filterRecommendations = fragment.filterRecommendations(data.categories)

    val petInfoDao = AppDataBase.getInstance()
    // These rows are loaded once and reused for every applyAdLocks call below.
    val allIconColor = petInfoDao.petInfoDao().queryAll()

    fragment.searchTypeMap?.let { map ->
        map.entries.forEach { entry ->
            fragment.applyAdLocks(entry.value, allIconColor)
        }
    }
    fragment.applyAdLocks(recommendations, allIconColor)
    // When the categories yield null, this step is skipped.
    if (filterRecommendations != null) {
        filterRecommendations.forEach { element ->
            fragment.applyAdLocks(element.resourceList, allIconColor)
        }
    }
    fragment.searchKey = searchKey
    val bundle = Bundle()
    bundle.putString("item", searchKey)
    // The event is logged only for successful remote searches, just before rendering.
    AdEventReporter.logEvent(bundle, "A_SearchA_Result_show")

    val renderCoroutine = SearchResultRenderCoroutine(
        fragment,
        recommendations,
        searchKey,
        filterRecommendations,
        searchResult
    )
    // This switch to the main dispatcher happens only after all the list work above has finished.
    withContext(Dispatchers.Main, renderCoroutine)
}
