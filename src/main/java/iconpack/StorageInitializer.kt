/*
 * Waits, fills in each unset storage directory path on the shared WallpaperStorage object, waits
 * again, then calls the repository's load. Directories go under the app's external files
 * directory, or under internal files when external storage is unavailable. Only paths that are
 * still empty are set, so a repeated call keeps paths already assigned.
 */
package iconpack

import android.content.Context
import android.os.Environment
import kotlinx.coroutines.delay
import app.download2.WallpaperStorage

/**
 * Responsible for initializing storage directories and then calling the repository.
 */
class StorageInitializer(
    private val repository: IconPackRepository,
    private val context: Context
) {

    /**
     * Prepares the app storage and invokes repository initialization logic.
     */
    suspend fun initialize() {
        // Suspends for one second before storage is touched.
        delay(1_000L)

        val rootDir = context.getExternalFilesDir(null) ?: context.filesDir
        val config = WallpaperStorage

        // Each block is independent: an empty path means not yet set, and the result of
        // ensureDirectory is stored back on the shared config.
        if (config.wallpaperDir.isEmpty()) {
            config.wallpaperDir =
                WallpaperStorage.ensureDirectory(context, "wallpaper", rootDir)
        }
        if (config.themeDir.isEmpty()) {
            config.themeDir =
                WallpaperStorage.ensureDirectory(context, "theme", rootDir)
        }
        if (config.iconDir.isEmpty()) {
            config.iconDir =
                WallpaperStorage.ensureDirectory(context, "icon_diy", rootDir)
        }
        if (config.widgetDiyDir.isEmpty()) {
            config.widgetDiyDir =
                WallpaperStorage.ensureDirectory(context, "widget_diy", rootDir)
        }
        if (config.controlDiyDir.isEmpty()) {
            config.controlDiyDir =
                WallpaperStorage.ensureDirectory(context, "control_diy", rootDir)
        }
        if (config.liveDir.isEmpty()) {
            config.liveDir =
                WallpaperStorage.ensureDirectory(context, "live", rootDir)
        }
        if (config.widgetDir.isEmpty()) {
            config.widgetDir =
                WallpaperStorage.ensureDirectory(context, "widget", rootDir)
        }
        if (config.controlDir.isEmpty()) {
            config.controlDir =
                WallpaperStorage.ensureDirectory(context, "control", rootDir)
        }
        if (config.aiDir.isEmpty()) {
            config.aiDir =
                WallpaperStorage.ensureDirectory(context, "ai", rootDir)
        }
        if (config.movieDir.isEmpty()) {
            // This subdirectory uses the platform's standard Movies name.
            config.movieDir =
                WallpaperStorage.ensureDirectory(context, Environment.DIRECTORY_MOVIES, rootDir)
        }

        delay(2_000L)

        // Runs only after every path above has been assigned and a further two-second pause has
        // passed.
        repository.load(context)
    }
}
