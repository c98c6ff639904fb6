/*
 * Wraps a search as a function of a coroutine scope, so a caller can launch it; invoking it passes
 * the stored text, fragment and activity to searchResultCoroutine.
 */
package app.search

import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The search started by ThemeSearchFragment.submitSearch; its body is [searchResultCoroutine]. */
class SearchTask(
    private val text: String,
    private val fragment: ThemeSearchFragment,
    private val activity: FragmentActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        searchResultCoroutine(text, fragment, activity)
    }
}
