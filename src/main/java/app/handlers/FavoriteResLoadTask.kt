/*
 * Pushes the activity's favorite into its favoriteModel, and does nothing when the activity has no
 * favorite.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

suspend fun favoriteResLoadTask(activity: ThemeActivity) {
    val favorite = activity.favorite
    if (favorite != null) {
        activity.favoriteModel.updateFavorite(favorite)
    }
}
