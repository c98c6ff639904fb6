/*
 * Asks the activity's favorite model to sync the favorite state of its current live item.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity

suspend fun liveFavoriteSyncCoroutine(activity: LiveActivity) {
    val favoriteModel = activity.favoriteModel
    val live = activity.live
    favoriteModel.syncFavorite(activity, live)
}
