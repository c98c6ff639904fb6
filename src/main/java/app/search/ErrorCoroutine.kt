package app.search

import app.result.Error
import app.result.LoadResult
import kotlinx.coroutines.CoroutineScope

/** A failed search: the empty view shows, with its button to search again. */
class ErrorCoroutine(
    private val fragment: ThemeSearchFragment,
    private val result: LoadResult?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.view == null) return
        ThemeSearchFragment.showSearchState(fragment, result ?: Error(IllegalStateException("no search model")))
    }
}
