/*
 * Unlocks the activity's resource key through one of two view models, chosen by fromResource. It
 * then switches to the main dispatcher and runs IconPackUnlockSuccess with the same flag. That
 * step starts only after the unlock call has returned.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun iconPackDiyLoadTask(fromResource: Boolean, activity: IconPackDiyActivity) {
    val resourceKey = activity.resourceKey
    if (fromResource) {
        activity.resourceViewModel.unlockResource(resourceKey)
    } else {
        activity.model.unlockResource(resourceKey)
    }
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, IconPackUnlockSuccess(fromResource, activity, null) as suspend CoroutineScope.() -> Unit)
}
