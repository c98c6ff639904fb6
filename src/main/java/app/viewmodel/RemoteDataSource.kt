package app.viewmodel

import android.app.Application
import app.api.loadContent
import app.result.LoadResult
import viewmodel.BasicsViewModel

/** The search screen's model: searches and hot tags from the content server. */
class RemoteDataSource(application: Application) : BasicsViewModel(application) {

    /**
     * Success(SearchList) of the resources matching [keyword], page [page] (from 1) of each
     * type, of [types] only when given; or Error.
     */
    suspend fun search(keyword: String, page: Int, types: List<Int>?): LoadResult =
        loadContent({ search(keyword, page, PAGE_SIZE, types.orEmpty().joinToString(",")) }) { it }

    /** Success(HotTagList) of the hot tags with their recommendations, or Error. */
    suspend fun loadHotTags(): LoadResult = loadContent({ getHotTags() }) { it }

    companion object {
        const val PAGE_SIZE = 10
    }
}
