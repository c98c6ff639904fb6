/*
 * One listener handles the clicks of the icon pack DIY screen, and the mode picks the action. The
 * actions are the VIP page, unlocking, popup dismissal, closing, help, the action click, or a
 * purchase for any other mode. Unlocking serves VIP users first. When primaryUsesCoins(p_2.x()) is
 * true it takes a coin path, and otherwise it calls startUnlock with false as its second argument.
 */
package app.handlers

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import com.facebook.appevents.p_2
import app.navigation.AppNavigator
import app.utils.MathUtils
import app.ads3.AdEventReporter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IconPackDiyClickListener(
    private val activity: IconPackDiyActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val subIntent = VipActivity.createIntent(activity, "icon_diy_get_all")
                activity.startActivity(subIntent)
            }
            1 -> {
                if (activity.isVipUser()) {
                    activity.startUnlock(true, true)
                } else if (primaryUsesCoins(p_2.x())) {
                    // The button is disabled during the coin check. It is re-enabled on every path
                    // except the one that launches the load coroutine, which receives the view.
                    view.isEnabled = false
                    // Example: with 50 coins and an unlock cost of 60, the coin page opens and
                    // waitingForCoins is set to true.
                    if (activity.coins >= activity.unlockCost()) {
                        if (MathUtils.isNetworkConnected(activity)) {
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                iconPackDiyLoadCoroutine(activity, view)
                            }
                        } else {
                            Toast.makeText(activity, 2132018368, 1).show()
                            view.isEnabled = true
                        }
                    } else {
                        view.isEnabled = true
                        AppNavigator.showCoinPage(activity, "icon_diy_unlock_coin")
                        activity.waitingForCoins = true
                    }
                } else {
                    activity.startUnlock(true, false)
                }
            }
            // Modes 2, 3, 6 and 7 only dismiss the popup, and a null popup is ignored.
            2 -> {
                activity.popup?.dismiss()
            }
            3 -> {
                activity.popup?.dismiss()
            }
            4 -> {
                IconPackDiyActivity.handleCloseClick(activity)
            }
            5 -> {
                val helpIntent = Intent(activity, HelpActivity::class.java)
                helpIntent.addFlags(268435456)
                helpIntent.putExtra("from", "IconDIY")
                activity.startActivity(helpIntent)
                AdEventReporter.logAdEvent("A_I_PackDIY_Guide_onClick")
            }
            6 -> {
                activity.popup?.dismiss()
            }
            7 -> {
                activity.popup?.dismiss()
            }
            8 -> {
                activity.handleActionClick()
            }
            else -> {
                activity.openPurchase("icon_diy_page")
            }
        }
    }
}
