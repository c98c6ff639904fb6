/*
 * Saves the storage key of the activity's current theme through ThemeActivity.saveStorageKey.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

internal suspend fun themeStorageKeyCoroutine(activity: ThemeActivity) {
    val storageKey = activity.theme.storageKey
    ThemeActivity.saveStorageKey(activity, storageKey)
}
