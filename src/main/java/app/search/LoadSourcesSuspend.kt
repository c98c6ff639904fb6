/*
 * Loads one page of search results and resumes a continuation with them. The fragment's model is
 * searched as a RemoteDataSource. On LoadSuccess, applyLocalState merges local records into the
 * cards. Any other result, or a model of another type, resumes with null.
 */
package app.search

import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.result.LoadResult
import source.LoadSuccess
import viewmodel.RemoteDataSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

object LoadSourcesSuspend {
    suspend fun LoadSourcesSuspend(
        fragment: ThemeSearchFragment,
        keyword: String,
        page: Int,
        typeValue: Int,
        callback: Continuation<List<SourceBrief>?>,
    ) {
        val remote = fragment.getModel() as? RemoteDataSource
        val result: LoadResult? = remote?.search(keyword, page, typeValue, 10)
        var sources: List<SourceBrief>? = null
        if (result is LoadSuccess) {
            sources = result.data
            // 将本地保存的状态合并到远程结果
            val local = com.facebook.appevents.p_2.u().x().getAll()
            ThemeSearchFragment.applyLocalState(fragment, sources, local)
        }
        // Resumes on the main dispatcher, so the caller continues on the UI thread.
        withContext(Dispatchers.Main) {
            callback.resume(sources)
        }
    }
}
