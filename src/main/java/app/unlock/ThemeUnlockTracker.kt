package app.unlock

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity

/** Stores a theme as unlocked (table theme_unlock_status) once it is installed. */
object ThemeUnlockTracker {
    suspend fun record(key: String) {
        AppDataBase.getInstance().themeUnlockStatusDao().insert(ThemeUnlockStatusEntity(key, false))
    }
}
