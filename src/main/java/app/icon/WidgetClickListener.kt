/*
 * Handles the two buttons of a watermarked widget card. Action 0 calls installWidget on the
 * holder's fragment right away, and any other action runs an ad-based unlock through AdManager.
 * Both paths do nothing when the holder has no WidgetInstallFragment callback.
 */
package app.icon

import android.view.View
import app.ads.AdManager
import app.search.WidgetInstallFragment
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem

internal class WidgetClickListener(
    private val viewHolder: WidgetItemViewHolder,
    private val item: WidgetItem,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Does nothing when the holder has no callback.
                viewHolder.watermarkCallback?.let { fragment ->
                    fragment.installWidget(item, true)
                }
            }
            else -> {
                viewHolder.watermarkCallback?.let { fragment ->
                    val resourceViewModel = fragment.resourceViewModel
                    val key = fragment.key
                    // The key used for the ad unlock combines the fragment's key with the widget's
                    // goods name, so each widget is unlocked on its own.
                    val goodsKey = AdManager.resourceKey(key, item.themeGoodsName)
                    // This return leaves onClick when the fragment has no activity, because the ad
                    // flow needs one.
                    val activity = fragment.activity ?: return
                    AdManager.unlockWithAd(
                        activity,
                        resourceViewModel,
                        goodsKey,
                        "theme_install_widget_item_watermark",
                        // kind 21 of FontLoadTask: the button waits while the ad runs
                        { enabled -> view?.isEnabled = enabled },
                        // kind 12 of WidgetInstallHost: the widget installs without its watermark
                        {
                            // The second callback adds the goods name to selectedGoodsNames,
                            // redraws the whole list and opens the widget through
                            // WidgetInstallFragment.openWidget.
                            fragment.selectedGoodsNames.add(item.themeGoodsName)
                            fragment.adapter.notifyDataSetChanged()
                            WidgetInstallFragment.openWidget(fragment, item)
                        },
                        true
                    )
                }
            }
        }
    }
}
