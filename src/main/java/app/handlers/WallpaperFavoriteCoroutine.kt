/*
 * Saves the activity's pending favorite through its model, and does nothing when favoriteRes is
 * null.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity

suspend fun WallpaperFavoriteCoroutine(activity: WallpaperActivity) {
    activity.favoriteRes?.let { favoriteRes ->
        activity.favoriteModel.updateFavorite(favoriteRes)
    }
}
