/*
 * Saves the activity's favorite resource through its favorite model, and does nothing when
 * favoriteRes is null.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity

internal suspend fun controlFavoriteCoroutine(activity: ControlDownloadActivity) {
    val res = activity.favoriteRes
    if (res != null) {
        activity.favoriteModel.updateFavorite(res)
    }
}
