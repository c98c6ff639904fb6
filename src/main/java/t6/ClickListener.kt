package t6

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment

/** Clicks of the Home tab: 0 the VIP card opens the subscription page, 1 the empty view's retry. */
class ClickListener(private val fragment: MixFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.context?.let { fragment.startActivity(VipActivity.createIntent(it, "home_vip_card")) }
            else -> fragment.loadData()
        }
    }
}
