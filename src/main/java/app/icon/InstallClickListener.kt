/*
 * Click handler for wallpaper rows of the install pager; it casts the item listener's owner to
 * WallpaperFragment. Action 0 selects the model's position at once. Any other action unlocks the
 * resource with an ad keyed by the fragment key and goods name, then selects and refreshes.
 * Nothing happens when the host has no itemListener.
 */
package app.icon

import android.view.View
import app.search.WallpaperFragment
import com.live.wallpaper.theme.background.launcher.free.model.ThemeInstallFragmentModel
import app.ads.AdManager

class InstallClickListener(val host: InstallHost, val model: ThemeInstallFragmentModel, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                host.itemListener?.let { click ->
                    val position = model.position
                    val fragment = click.owner as WallpaperFragment
                    fragment.selectedPosition = position
                    fragment.applySelection()
                }
            }
            else -> {
                // The unlock runs only while the fragment is attached to an activity.
                host.itemListener?.let { click ->
                    val fragment = click.owner as WallpaperFragment
                    // kind 20 of app.callbacks3.ResultCallback: the row's action is off while the ad runs;
                    // kind 11 of app.callbacks2.UnitFunction: the unlocked wallpaper is set
                    fragment.activity?.run { AdManager.unlockWithAd(this, fragment.resourceViewModel, AdManager.resourceKey(fragment.key, model.goodsName), "theme_install_wallpaper_item_watermark", { enabled -> v.isEnabled = enabled }, { model.showAd = false; fragment.selectedPosition = model.position; fragment.applySelection(); fragment.refresh() }, true) }
                }
            }
        }
    }
}
