/*
 * Unpacks a theme archive into the theme directory, then installs it by the brief's storage key.
 * Only when both steps succeed is the key recorded as unlocked and the screen refreshed on the
 * main thread. Otherwise an exit toast runs there.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import app.download2.WallpaperStorage
import app.unlock.ThemeUnlockTracker
import app.unlock.UnlockedThemeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun themeUnlockCoroutine(
    activity: ThemeActivity,
    brief: SourceBrief,
    themeKey: String,
    resPath: String,
    key: String
) {
    val savePath = WallpaperStorage.getThemeDir(activity)
    val success = WallpaperStorage.unpackZip(themeKey, savePath, resPath)
    // Because of &&, installTheme is never called when unpacking fails.
    if (success && ThemeActivity.installTheme(activity, brief.storageKey)) {
        // The key goes into the in-memory unlocked set and the tracker before the UI refresh.
        UnlockedThemeStore.unlockedKeys.add(key)
        ThemeUnlockTracker.record(key)
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ThemeActivityRefresh(activity, null) as suspend CoroutineScope.() -> Unit)
    } else {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ThemeActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
