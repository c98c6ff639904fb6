package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity

/** The favourite button of the live wallpaper screen: removes the favourite, else adds it. */
suspend fun liveFavoriteCoroutine(activity: LiveActivity) {
    val favorite = activity.favoriteRes
    if (favorite != null) activity.favoriteModel.removeFavorite(favorite) else activity.favoriteModel.addFavorite(activity, activity.live)
}
