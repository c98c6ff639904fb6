/*
 * Hands the control's storageKey to ControlActivity.loadSource for the given activity.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity

suspend fun ControlStorageCoroutine(activity: ControlActivity) {
    val key = activity.control.storageKey
    ControlActivity.loadSource(activity, key)
}
