package app.icon

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.callbacks2.WidgetInstallHost
import app.callbacks3.FontLoadTask
import app.search.WidgetInstallFragment
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import remoteconfig.FirebaseRemoteConfigManager

/**
 * An action of 0 installs the widget directly. Any other value goes through the resource/watermark
 * flow, keyed by the remote-config goods key for this fragment and item.
 */
internal class WidgetClickListener(
    private val viewHolder: WidgetItemViewHolder,
    private val item: WidgetItem,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Does nothing when the holder has no callback. The callback's fragment must be a
                // WidgetInstallFragment, or the cast throws.
                viewHolder.watermarkCallback?.let { callback ->
                    (callback.fragment as WidgetInstallFragment)
                        .installWidget(item, true)
                }
            }
            else -> {
                viewHolder.watermarkCallback?.let { callback ->
                    val fragment = callback.fragment as WidgetInstallFragment
                    val resourceViewModel = fragment.resourceViewModel
                    val key = fragment.key
                    val goodsKey = FirebaseRemoteConfigManager.goodsKey(
                        key,
                        item.themeGoodsName
                    )
                    // Both tasks target the same fragment and item and differ only in their
                    // numeric mode.
                    val resourceRunnable = FontLoadTask(21, fragment, item)
                    val watermarkRunnable = WidgetInstallHost(12, fragment, item)
                    FirebaseRemoteConfigManager.showResourceRunnable(
                            callback.activity as FragmentActivity,
                            resourceViewModel,
                            goodsKey,
                            "theme_install_widget_item_watermark",
                        resourceRunnable,
                        watermarkRunnable,
                        true
                    )
                }
            }
        }
    }
}
