/*
 * Turns a header click into a screen start chosen by the kind fixed at construction, so one
 * listener class serves several header views.
 */
package t6

import android.app.Activity
import android.view.View
import android.content.Intent
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity

/**
 * Header clicks that open another screen: 1 help, 3 search (logged as A_Main_Search_onClick).
 */
class ActivityClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Kinds other than 1 and 3, such as 2, fall to the else branch, and the click does
        // nothing.
        when (kind) {
            3 -> {
                activity.startActivity(Intent(activity, SearchActivity::class.java))
                AdEventReporter.logAdEvent("A_Main_Search_onClick")
            }
            1 -> activity.startActivity(Intent(activity, HelpActivity::class.java))
            else -> Unit
        }
    }
}
