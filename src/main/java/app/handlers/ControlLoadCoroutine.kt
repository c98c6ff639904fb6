/*
 * Coroutine block that reads the control's storage key from the activity and hands it to
 * ControlActivity.loadFavorite to load the favorite.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import kotlinx.coroutines.CoroutineScope

class ControlLoadCoroutine(private val activity: ControlActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val storageKey = activity.control.storageKey
        ControlActivity.loadFavorite(activity, storageKey)
    }
}
