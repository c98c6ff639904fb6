/*
 * Loads the named resource through the view model, then applies it as the fragment's choice.
 */
package app.search

class ApplyResourceCoroutine(
    private val activity: DiyControlFragment,
    private val fragment: String,
) {
    suspend operator fun invoke() {
        activity.resourceViewModel.loadResource(fragment)
        activity.applyChoice(fragment, false)
    }
}
