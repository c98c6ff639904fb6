/*
 * Suspending wrapper that calls the fragment's loadSources once per invocation.
 */
package app.search

class LoadSourcesCoroutine(
    private val activity: WallpaperFragment,
) {
    suspend operator fun invoke() {
        activity.loadSources()
    }
}
