package app.icon

import android.view.View
import app.callbacks2.UnitFunction
import app.callbacks3.ResultCallback
import app.search.WallpaperFragment
import com.live.wallpaper.theme.background.launcher.free.model.ThemeInstallFragmentModel
import app.ads.AdManager

/**
 * Action 0 selects the model's position. Any other action starts the rewarded unlock for the
 * model's goods.
 */
class InstallClickListener(val host: InstallHost, val model: ThemeInstallFragmentModel, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Nothing happens while host has no itemListener.
                host.itemListener?.let { click ->
                    val position = model.position
                    // owner must be a WallpaperFragment, or the cast throws.
                    val fragment = click.owner as WallpaperFragment
                    fragment.selectedPosition = position
                    fragment.applySelection()
                }
            }
            else -> {
                host.itemListener?.let { click ->
                    val fragment = click.owner as WallpaperFragment
                    fragment.activity?.run { AdManager.unlockWithAd(this, fragment.resourceViewModel, AdManager.resourceKey(fragment.key, model.goodsName), "theme_install_wallpaper_item_watermark", ResultCallback(20, fragment, model), UnitFunction(11, fragment, model), true) }
                }
            }
        }
    }
}
