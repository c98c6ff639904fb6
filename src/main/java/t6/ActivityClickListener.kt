package t6

import android.app.Activity
import android.view.View
import app.ads3.AdEventReporter

/**
 * Header clicks that open another screen: 1 help, 3 search (logged as A_Main_Search_onClick).
 * HelpActivity and SearchActivity are not in the app yet.
 */
class ActivityClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            3 -> AdEventReporter.logAdEvent("A_Main_Search_onClick") // SearchActivity: missing screen
            else -> Unit // HelpActivity: missing screen
        }
    }
}
