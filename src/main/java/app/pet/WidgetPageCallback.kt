/*
 * Delivers results to a PetWidgetDialog, with index choosing the target: 0 sets isLoaded, 1 stores
 * and selects the style list, and any other value does the same for the background list.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity

internal class WidgetPageCallback(
    private val dialog: PetWidgetDialog,
    private val index: Int,
) : (Any?) -> Any {
    override fun invoke(data: Any?): Any {
        when (index) {
            0 -> dialog.isLoaded = data as Boolean
            1 -> {
                dialog.styleList = data as MutableList<PetWidgetStyleEntity>
                // Selection runs before update, so the adapter receives items that are already
                // marked.
                dialog.selectStyles(data, true, 0)
                dialog.styleAdapter.update(data)
            }
            else -> {
                dialog.backgroundList = data as MutableList<PetWidgetBackgroundEntity>
                dialog.selectBackgrounds(data, true, 0)
                dialog.backgroundAdapter.update(data)
            }
        }
        return Unit
    }
}
