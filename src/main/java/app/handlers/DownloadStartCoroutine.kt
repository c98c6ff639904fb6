/*
 * Starts a resource download unless its storage key is already downloaded. It marks the activity
 * as downloading before queuing the fetch with ad-form parameters.
 */
package app.handlers

import app.ads1.AdFormParams
import app.download2.FetchManager
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

internal suspend fun downloadStartCoroutine(
    activity: ControlDownloadActivity,
    brief: SourceBrief,
    key: String,
    title: String,
    extra: String,
) {
    val storageKey = brief.storageKey
    // An early return here leaves isDownloading unchanged.
    if (ControlDownloadActivity.isAlreadyDownloaded(activity, storageKey)) return
    activity.isDownloading = true
    FetchManager.enqueueDownload(
        activity.applicationContext, brief.storageKey, key, title,
        AdFormParams(activity, title, brief, extra),
    )
}
