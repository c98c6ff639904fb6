/*
 * Saves an apply record for the current wallpaper, keyed by its sourceBrief key or by an empty
 * string when absent. It then runs WallpaperViewEnabler on the main thread with the view.
 */
package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WallpaperResourceCoroutine(activity: WallpaperActivity, view: View) {
    val s0 = activity.sourceBrief
    val key = s0?.key ?: ""
    // The record is saved before the switch to the main thread, so the view step runs only after
    // saving completes.
    activity.resourceViewModel.saveApplyRecord(activity.applyType(), key)
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, WallpaperViewEnabler(activity, view, null) as suspend CoroutineScope.() -> Unit)
}
