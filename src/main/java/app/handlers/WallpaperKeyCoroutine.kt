/*
 * Loads a wallpaper by the brief's key. A null or empty key switches to the main thread to run the
 * exit toast instead.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun wallpaperKeyCoroutine(activity: WallpaperActivity, brief: SourceBrief) {
    val key = brief.key
    if (key.isNullOrEmpty()) {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, WallpaperActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
    } else {
        // Loading runs on the caller's dispatcher. Only the failure path switches to Main.
        WallpaperActivity.loadByKey(activity, key)
    }
}
