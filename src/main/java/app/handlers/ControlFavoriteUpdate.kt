package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity

/** Stores the shown control center as a favourite. */
internal suspend fun addControlFavoriteCoroutine(activity: ControlDownloadActivity) {
    activity.favoriteModel.addFavorite(activity, activity.control)
}

/** Stores the favourite anew when its package changed since it was stored. */
internal suspend fun updateFavoriteState(activity: ControlDownloadActivity) {
    activity.favoriteModel.syncFavorite(activity, activity.control)
}
