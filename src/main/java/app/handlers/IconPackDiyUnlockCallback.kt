/*
 * Routes one observed value into IconPackDiyActivity state, with kind choosing how the value is
 * read and which refresh runs.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import functions.Transform

class IconPackDiyUnlockCallback(private val activity: IconPackDiyActivity, private val kind: Int) : Transform {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Null counts as locked, and a present entity unlocks only when its isLocked flag
                // is false.
                activity.themeUnlocked = o as ThemeUnlockStatusEntity? != null && !(o as ThemeUnlockStatusEntity?)!!.isLocked
                activity.updateThemeState()
            }
            1 -> {
                activity.resourceUnlocked = o as ResourceUnlockStatusEntity? != null
                activity.updateThemeState()
            }
            2 -> {
                // A null count is shown and stored as 0, so the label and unlockCount stay in
                // step.
                activity.binding.countText.text = (o as Int? ?: 0).toString()
                activity.unlockCount = o as Int? ?: 0
            }
            else -> {
                // Any other kind expects a non-null Boolean, and a null value throws.
                activity.unlocked = (o as Boolean?)!!
                activity.updateWatermarkState()
            }
        }
    }
}
