package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import app.download2.WallpaperStorage
import app.background.MaintenanceTask
import app.unlock.ThemeUnlockTracker
import app.unlock.UnlockedThemeStore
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
    // Install is tried only after a successful unpack. Either failure takes the error path.
    if (success && ThemeActivity.installTheme(activity, brief.storageKey)) {
        // The key is recorded as unlocked only after install succeeds. Both outcomes reach the UI
        // on the main dispatcher.
        UnlockedThemeStore.unlockedKeys.add(key)
        UnlockedThemeStore.mainHandler.post(MaintenanceTask(28))
        ThemeUnlockTracker.record(key)
        withContext(Dispatchers.Main) {
            editorActionListener(activity)
        }
    } else {
        withContext(Dispatchers.Main) {
            searchClickListener(activity)
        }
    }
}
