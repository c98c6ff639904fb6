package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Persists the unlocked resource in one of two stores chosen by fromResource, then reports success
 * on the main thread.
 */
suspend fun iconPackDiyLoadTask(fromResource: Boolean, activity: IconPackDiyActivity) {
    val resourceKey = activity.resourceKey
    if (fromResource) {
        activity.resourceViewModel.saveResource(resourceKey)
    } else {
        activity.model.saveState(0, resourceKey)
    }
    // The save above runs on the caller's dispatcher; only the success UI is switched to Main
    // because it touches views.
    withContext(Dispatchers.Main) {
        IconPackUnlockSuccess(fromResource, activity)
    }
}
