/*
 * Loads icon packs for pkgName off the main thread and hands them to applyPackLoadedCoroutine on
 * the main thread, with installed packs first. The icon folder is created first if it is missing.
 */
package app.search

import app.download2.WallpaperStorage
import iconpack.IconPack
import iconpack.IconPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadWidgetsCoroutine(owner: DiyTaskHandle) {
    val activity = owner.activity ?: return
    val iconDiy = WallpaperStorage.getIconDiyFile(activity, owner.pkgName)
    if (!iconDiy.exists()) {
        try {
            // A failure is only printed, and loading goes on.
            iconDiy.mkdir()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // The repository is made once and then shared through instance.
    val manager = IconPackRepository.instance ?: IconPackRepository(2).also {
        IconPackRepository.instance = it
    }
    val allPacks = manager.loadPacks(activity, owner.pkgName)
    // Installed packs come first, then the rest
    val sortedList = mutableListOf<IconPack>()
    allPacks.forEach { iconPack ->
        if (iconPack.isInstalled) {
            val newPack = iconPack.copy()
            // Only installed packs get their icon file loaded and are marked selected.
            newPack.getIconFile(activity, owner.pkgName)
            newPack.updateSelected(true)
            sortedList += newPack
        }
    }
    allPacks.forEach { iconPack ->
        if (!iconPack.isInstalled) {
            sortedList += iconPack.copy()
        }
    }
    withContext(Dispatchers.Main) {
        applyPackLoadedCoroutine(owner, sortedList)
    }
}
