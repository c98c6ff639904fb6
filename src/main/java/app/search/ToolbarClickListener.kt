/*
 * Handles toolbar taps for a CategoryScreen, and mode picks the action. Mode 0 opens the settings
 * screen. Any other value checks the search switch, opens the search screen and logs a
 * search-click event.
 */
package app.search

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity

class ToolbarClickListener(
    private val fragment: CategoryScreen,
    private val activity: FragmentActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val intent1 = Intent(activity, SettingsActivity::class.java)
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent1)
            }

            else -> {
                (fragment.binding.searchSwitch as SwitchCompat).isChecked = true
                val intent2 = Intent(activity, SearchActivity::class.java)
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent2)
                // The event is logged only on the search path, after the activity has been
                // started.
                AdEventReporter.logAdEvent("A_Main_Search_onClick")
            }
        }
    }
}
