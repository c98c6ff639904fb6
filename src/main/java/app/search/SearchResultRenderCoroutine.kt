/*
 * Builds the rows from the fragment's searchTypeMap, hands them to themeAdapter, then updates the
 * search state and scrolls back to the top.
 */
package app.search

import app.result.LoadResult
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a search's results: a row per type that has results, or the no-result row when none
 * has, then the recommended categories.
 */
class SearchResultRenderCoroutine(
    private val fragment: ThemeSearchFragment,
    private val recommendations: List<SourceBrief>?,
    private val searchKey: String,
    private val categories: List<CategoryRecommend>?,
    private val result: LoadResult,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.view == null) return
        val grouped = LinkedHashMap<String, MutableList<SourceBrief>>()
        // The LinkedHashMap keeps the map's order and drops types with no results; for example,
        // {theme:[a], icon:[]} gives {theme:[a]}.
        fragment.searchTypeMap?.forEach { (type, list) -> if (list.isNotEmpty()) grouped[type] = list }
        // Only when every type is empty, so the map is empty, is the search key passed as the
        // query.
        val query = if (grouped.isEmpty()) searchKey else null
        fragment.themeAdapter.updateData(grouped, recommendations?.toMutableList(), query, null, null, searchKey, categories)
        ThemeSearchFragment.showSearchState(fragment, result)
        // A new search starts at its first row rather than at the old scroll position.
        fragment.binding.rvTheme.scrollToPosition(0)
    }
}
