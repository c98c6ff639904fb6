package app.handlers

import app.download2.FetchManager
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.smaato.sdk.core.remoteconfig.publisher.b_2

suspend fun WallpaperApplyCoroutine(activity: WallpaperActivity, brief: SourceBrief, sourceType: String, str: String) {
    val storageKey = brief.storageKey
    val isAnyEqual = WallpaperActivity.isDownloaded(activity, storageKey)

    // Already-downloaded wallpapers skip the fetch; otherwise downloading is set before the fetch
    // starts, and the callback receives the same str.
    if (!isAnyEqual) {
        activity.downloading = true
        val it = activity.applicationContext
        val str2 = str
        FetchManager.fetch(it, brief.storageKey, sourceType, str2, b_2(activity, str2, brief, 12))
    }
}
