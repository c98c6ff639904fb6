/*
 * Applies the result of a widget save on the main thread. A true or false result counts as saved:
 * it takes amount off the coins, marks the activity saved and logs the save event. Only null shows
 * the failure toast.
 */
package app.handlers

import android.widget.Toast
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity

fun WidgetDiySaveCoroutine(saveResult: Boolean?, activity: WidgetDiyActivity, amount: Int) {
                // With amount 50, false still takes 50 coins, just as true does.
                if (saveResult == false) {
                    activity.coins -= amount
                    activity.saved = true
                    Toast.makeText(activity, R.string.wallpaper_saved, Toast.LENGTH_SHORT).show()
                    AdEventReporter.logAdEvent("A_Wi_Diy_Save")
                } else if (saveResult == true) {
                    activity.coins -= amount
                    activity.saved = true
                    Toast.makeText(activity, R.string.wallpaper_saved, Toast.LENGTH_SHORT).show()
                    AdEventReporter.logAdEvent("A_Wi_Diy_Save")
                } else {
                    Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show()
                }
                // The save button is re-enabled in every case, and refreshUi runs last so it sees
                // the coins and saved values just set.
                activity.binding.saveButton.isEnabled = true
                activity.refreshUi()
}
