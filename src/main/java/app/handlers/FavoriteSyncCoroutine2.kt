package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

/**
 * Adds activity.theme, as it is when this runs, to the favourites.
 */
internal suspend fun favoriteSyncCoroutine2(activity: ThemeActivity) {
    activity.favoriteModel.addFavorite(activity, activity.theme)
}
