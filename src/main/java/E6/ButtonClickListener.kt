package E6

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity

/** The Home tab's "subscribe" link (kind 14): opens the subscription page. */
class ButtonClickListener(private val kind: Int, private val fragment: Fragment, private val activity: Activity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.startActivity(VipActivity.createIntent(activity, "home_subscribe"))
    }
}
