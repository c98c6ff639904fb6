/*
 * Starts a wallpaper download only when the brief's storage key is not already downloaded. It
 * raises the downloading flag and queues the fetch through FetchManager, with a
 * WallpaperDownloadCallback receiving the outcome for this brief.
 */
package app.handlers

import app.download2.FetchManager
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

suspend fun WallpaperApplyCoroutine(activity: WallpaperActivity, brief: SourceBrief, sourceType: String, str: String) {
    val storageKey = brief.storageKey
    val isAnyEqual = WallpaperActivity.isDownloaded(activity, storageKey)

    if (!isAnyEqual) {
        // The flag is set before enqueueing, so the activity reports a download in progress
        // immediately.
        activity.downloading = true
        val it = activity.applicationContext
        val str2 = str
        FetchManager.enqueueDownload(it, brief.storageKey, sourceType, str2, WallpaperDownloadCallback(activity, str2, brief))
    }
}
