/*
 * Starts a theme source download only when no local copy exists for the brief's storage key. It
 * first marks the activity as downloading, then enqueues the fetch with a DispatchCallback that
 * carries the save path, brief and file name. When a local copy exists, downloading keeps its
 * earlier value.
 */
package app.handlers

import app.download2.FetchManager
import app.events.DispatchCallback
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

suspend fun themeSourceDownloadTask(activity: ThemeActivity, brief: SourceBrief, themeName: String, savePath: String, fileName: String) {
    val storageKey = brief.storageKey
    if (!ThemeActivity.hasLocalSource(activity, storageKey)) {
        activity.downloading = true
        FetchManager.enqueueDownload(activity.getApplicationContext(), storageKey, themeName, savePath,
            DispatchCallback(activity, savePath, brief, fileName, 8))
    }
}
