/*
 * Hides the loading indicator and shows the theme list in the fragment's binding.
 */
package app.search

import android.view.View

class ShowListCoroutine(
    private val activity: BaseDownloadFragment,
) {
    suspend operator fun invoke() {
        activity.binding().loading.visibility = View.GONE
        activity.binding().rvTheme.visibility = View.VISIBLE
    }
}
