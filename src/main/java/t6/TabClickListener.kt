package t6

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity

/**
 * Clicks of a home tab's header: 0 the VIP card opens the subscription page, 1 the DIY button
 * (its editors, the DIY theme and icon screens, are not in the app yet, so it does nothing for now).
 */
class TabClickListener(private val fragment: BaseTabFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = fragment.context ?: return
        when (kind) {
            0 -> fragment.startActivity(VipActivity.createIntent(context, "vip_card_${fragment.title.lowercase()}"))
            else -> Unit // DIY editor: missing screen
        }
    }
}
