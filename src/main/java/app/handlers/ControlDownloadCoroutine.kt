/*
 * Unpacks the downloaded zip into the control directory and saves the brief's storage key. On
 * success it tracks the source and refreshes on the main thread. On failure it shows the exit
 * toast.
 */
package app.handlers

import app.download2.WallpaperStorage
import cache.SourceCache
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun controlDownloadCoroutine(
    activity: ControlDownloadActivity,
    brief: SourceBrief,
    name: String,
    key: String,
    source: String,
) {
    val controlDir = WallpaperStorage.getControlDir(activity)
    // saveStorageKey runs only if unzipping returned true. Success needs both steps to return
    // true. Either one returning false leads to the exit toast.
    if ((if (WallpaperStorage.unpackZip(name, controlDir, key)) {
            val storageKey = brief.storageKey
            ControlDownloadActivity.saveStorageKey(activity, storageKey)
        } else {
            false
        })
    ) {
        // The source is recorded only when the whole step succeeded.
        SourceCache.track(source)
        withContext(Dispatchers.Main, ControlDownloadRefresh(activity, null) as suspend CoroutineScope.() -> Unit)
    } else {
        withContext(Dispatchers.Main, ControlDownloadExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
