/*
 * Syncs the activity's brief into the favorite model and does nothing when brief is null.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity

suspend fun favoriteSyncCoroutine(activity: WallpaperActivity) {
    activity.brief?.let {
        activity.favoriteModel.syncFavorite(activity, it)
    }
}
