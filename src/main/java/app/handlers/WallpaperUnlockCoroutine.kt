/*
 * Unlocks the wallpaper's resource when unlock is true, or else saves an unlock-status entity. A
 * missing brief or key becomes an empty key.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity

internal suspend fun wallpaperUnlockCoroutine(
    activity: WallpaperActivity,
    unlock: Boolean,
) {
    val key = activity.brief?.key ?: ""
    if (unlock) {
        activity.resourceViewModel.unlockResource(key)
    } else {
        activity.resourceViewModel.saveUnlockStatus(ResourceUnlockStatusEntity(key))
    }
}
