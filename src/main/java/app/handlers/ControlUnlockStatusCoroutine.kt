/*
 * Updates a control's unlock status in the resource view model, keyed by the control key, or by an
 * empty string when that key is null.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity

suspend fun ControlUnlockStatusCoroutine(activity: ControlActivity, unlocked: Boolean) {
    val key = activity.control.key ?: ""
    if (unlocked) {
        activity.resourceViewModel.resetUnlockStatus(key)
    } else {
        activity.resourceViewModel.saveUnlockStatus(ResourceUnlockStatusEntity(key))
    }
}
