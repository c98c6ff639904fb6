package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

/**
 * Reloads favorites for activity.theme as it is when this runs.
 */
internal suspend fun favoriteSyncCoroutine2(activity: ThemeActivity) {
    activity.favoriteModel.load(activity, activity.theme)
}
