/*
 * Main-thread end of a pack load: takes count off progress, flags handle and listener loaded,
 * applies packs, disables confirm, clears busy.
 */
package app.search

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import iconpack.IconPack

fun applyPackLoadedCoroutine(owner: DiyTaskHandle, packs: List<IconPack>) {
    owner.progress -= owner.count
    owner.loaded = true
    owner.diyListener?.let { (it as IconPackDiyActivity).setLoaded(true) }
    owner.applyPacks(packs)
    owner.binding.confirm.isEnabled = false
    owner.busy = false
}
