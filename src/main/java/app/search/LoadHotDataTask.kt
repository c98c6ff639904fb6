package app.search

import android.app.Activity
import app.result.Success
import app.viewmodel.RemoteDataSource
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.HotTagList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the hot tags and the recommended categories of the search screen into the fragment's
 * cache, then shows them (ThemeSearchFragment.loadThemes renders the cache). A failed load shows
 * the empty view, whose button tries again.
 */
class LoadHotDataTask(
    private val fragment: ThemeSearchFragment,
    private val activity: Activity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = (fragment.getModel() as RemoteDataSource).loadHotTags()
        if (result is Success<*>) {
            val data = result.data as HotTagList
            val categories = ThemeSearchFragment.filterRecommendations(fragment, data.categories) ?: ArrayList()
            val status = AppDataBase.getInstance().petInfoDao().queryAll()
            categories.forEach { ThemeSearchFragment.applyAdLocks(fragment, it.resourceList, status) }
            withContext(Dispatchers.Main) {
                fragment.sourceList = data.list.orEmpty().toMutableList()
                fragment.categoryList = categories
            }
        }
        withContext(Dispatchers.Main) {
            if (fragment.view == null) return@withContext
            if (result is Success<*>) {
                ThemeSearchFragment.showLoadResult(fragment, result)
            } else {
                ThemeSearchFragment.showSearchState(fragment, result)
            }
        }
    }
}
