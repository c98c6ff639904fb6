package iconpack

import android.content.Context
import app.download2.WallpaperStorage
import java.io.File

/**
 * Represents an icon pack with its installation, selection, lock and icon file status.
 *
 * @property pkgName The package name of the icon pack.
 * @property icon The icon name, used as the file name when resolving icon files.
 * @property isInstalled Whether the icon pack is installed.
 * @property isSelected Whether the icon pack is selected; see [updateSelected].
 * @property isLock Whether the icon pack is locked.
 * @property isIconFileExist Whether the last lookup by [getIconFile] found an icon file.
 * @property applyWatermarkOnInstall Whether to apply a watermark on install.
 */
data class IconPack(
    var pkgName: String,
    val icon: String,
    var isInstalled: Boolean,
    var isSelected: Boolean,
    var isLock: Boolean,
    var isIconFileExist: Boolean,
    val applyWatermarkOnInstall: Boolean
) {
    /**
     * Cached application name, filled by [getAppName].
     */
    var appName: String = ""

    /**
     * Returns an icon file for icon pack, or null if the icon or key is empty
     * or the icon file does not exist. Updates [isIconFileExist].
     *
     * For normal icon packs, this returns a file in the themes directory.
     * For user-generated icon packs (key starting with "diy_"), this returns a file in the user icons directory.
     *
     * @param context Context used to resolve the storage directory.
     * @param key The key the icon file is looked up under.
     * @return The resolved [File], or null if it doesn't exist.
     */
    fun getIconFile(context: Context, key: String): File? {
        // If icon is empty, or no key provided, fallback to null
        if (icon.isEmpty() || key.isEmpty()) {
            // Returns before any lookup, so isIconFileExist keeps its previous value here.
            return null
        }

        // For example, key "k" and icon "star" give fileName "/star.jpg" under "k" in the theme
        // directory.
        val baseDir: File = if (key.startsWith("diy_")) {
            // User-generated: look in user icon directory with the provided key
            WallpaperStorage.getIconFile(context, key, icon)
        } else {
            // Normal icon pack: "<icon>.jpg" under the key in the themes directory
            WallpaperStorage
                .resolveFile(WallpaperStorage.getThemeDir(context), key, "/$icon.jpg")
        }

        // isFile rejects a directory at that path. The flag records only the latest lookup, and
        // updateSelected relies on it.
        return if (baseDir.exists() && baseDir.isFile) {
            isIconFileExist = true
            baseDir
        } else {
            isIconFileExist = false
            null
        }
    }

    /**
     * Returns the application name associated with the package of this icon pack.
     * Caches the result for subsequent calls.
     *
     * @param context Context used to query application metadata.
     * @return The resolved application name, or an empty string if resolution fails.
     */
    fun getAppName(context: Context): String {
        // An empty result is not told apart from "not fetched", so a failed lookup is retried on
        // every call.
        if (appName.isEmpty()) {
            appName = runCatching { context.packageManager.getApplicationInfo(pkgName, 0).loadLabel(context.packageManager).toString() }.getOrNull() ?: ""
        }
        return appName
    }

    /**
     * Updates the selection state; the pack ends up selected only if it is installed
     * and its icon file exists.
     *
     * @param selected The requested selection state.
     * @return `true` if the resulting selection state equals [selected], `false` otherwise.
     */
    fun updateSelected(selected: Boolean): Boolean {
        // Call getIconFile first so isIconFileExist is current. For example, selected=true,
        // installed, no file: isSelected becomes false and the method returns false. Deselecting
        // always returns true.
        val actualSelected = selected && isInstalled && isIconFileExist
        val wasChanged = actualSelected != selected
        isSelected = actualSelected
        return !wasChanged
    }
}
