/*
 * Loads the wallpaper source for the brief's storage key into the activity through
 * WallpaperActivity.loadSource.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

suspend fun wallpaperStorageTask(activity: WallpaperActivity, brief: SourceBrief) {
    val storageKey = brief.storageKey
    WallpaperActivity.loadSource(activity, storageKey)
}
