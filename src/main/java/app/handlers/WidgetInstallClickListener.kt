/*
 * A single click listener serves WidgetInstallActivity, and the action number picks the branch.
 * Action 0 restores the main state, 1 opens the VIP page, 2 unlocks with an ad or with coins, and
 * any other value installs. When installRequest is set, the install path refreshes the activity's
 * existing widget ids, marks the install complete and tries an interstitial before finishing.
 * Otherwise it stores the widget sizes, publishes the pinned listener and the pending widget
 * through static fields on WidgetPinnedReceiver and WidgetUtils, and then asks for a pin. The size
 * must be set on myWidget before those fields and the pin request read it.
 */
package app.handlers

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.ads.AdManager
import app.navigation.AppNavigator
import app.widget.insertWidgetSizes
import app.widget.updateAppWidgets
import app.widget.WidgetUtils
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetPinnedReceiver
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WidgetInstallClickListener(private val activity: WidgetInstallActivity, private val action: Int) : View.OnClickListener {
    /**
     * 点击处理 - 挂件安装按钮点击。
     */
    override fun onClick(view: View?) {
        val activity = this.activity
        when (action) {
            0 -> {
                activity.showMainState()
            }
            1 -> {
                activity.startActivity(VipActivity.createIntent(activity, "widget_install_unlock"))
                AdEventReporter.logAdEvent("A_Wi_Install_Unlock_onClick")
            }
            2 -> {
                // The two ad paths differ only in the second argument to unlockWithAd: true when
                // already unlocked, false when coins are not in use.
                if (activity.isUnlocked()) {
                    activity.unlockWithAd(true, true)
                    AdEventReporter.logAdEvent("A_Wi_Install_Ad_onClick")
                } else if (!primaryUsesCoins(p_2.x())) {
                    activity.unlockWithAd(true, false)
                    AdEventReporter.logAdEvent("A_Wi_Install_Ad_onClick")
                } else {
                    // Unlock loading is set to false before the balance check and to true again
                    // only when the balance falls short.
                    activity.setUnlockLoading(false)
                    // Example: a balance of 20 against 40 required opens the coin page and sets
                    // coinUnlockPending; a balance of 40 or more launches the IO unlock job.
                    if (activity.coinBalance >= activity.requiredCoins()) {
                        activity.lifecycleScope.launch(Dispatchers.IO, block = WidgetCoinUnlockJob(activity))
                        val bundle = Bundle()
                        bundle.putString("key", activity.widgetKey)
                        AdEventReporter.logEvent(bundle, "A_Wi_Install_Unlock")
                    } else {
                        activity.setUnlockLoading(true)
                        AppNavigator.showCoinPage(activity, "widget_install_unlock_coin")
                        activity.coinUnlockPending = true
                    }
                    AdEventReporter.logAdEvent("A_Wi_Install_Coins_onClick")
                }
            }
            else -> {
                if (activity.installRequest) {
                    activity.showInstallProgress()
                    val ids = activity.appWidgetIds
                    // With no ids the refresh is skipped, but the toast, the completion flags and
                    // the interstitial still run.
                    if (ids.size != 0) {
                        val myWidget = activity.myWidget
                        if (ids.size != 0) {
                            // GlobalScope is not tied to the activity lifecycle, so the finish()
                            // below does not cancel this refresh.
                            GlobalScope.launch(Dispatchers.IO) { updateAppWidgets(ids, activity, myWidget) }
                        }
                    }
                    Toast.makeText(activity, R.string.widget_install_saved_toast, Toast.LENGTH_LONG).show()
                    activity.installCompleted = true
                    activity.onInstallComplete()
                    AdEventReporter.logAdEvent("A_Wi_Install_InstallSuccess")
                    // If an interstitial is shown, the activity is left open here; only a false
                    // result finishes it at once.
                    if (!AdManager.showInterstitial(activity, null, "save_success")) {
                        activity.finish()
                    }
                } else {
                    activity.showInstallProgress()
                    if (activity.needsEntitySave) {
                        val myWidget = activity.myWidget
                        // The size insert runs in GlobalScope on the default dispatcher, so it
                        // keeps running if the activity closes.
                        GlobalScope.launch { insertWidgetSizes(myWidget) }
                    }
                    val listener = activity.pinnedListener
                    // A weak reference keeps the static receiver field from holding the listener
                    // alive, and a null listener clears the target.
                    WidgetPinnedReceiver.pinnedTarget = listener?.let { WeakReference(it) }
                    activity.myWidget.size = activity.widgetSize
                    val widget = activity.myWidget
                    WidgetUtils.pendingWidget = widget
                    // first reports whether the widget was installed, and second decides between
                    // finishing and returning to the main state when it was not. If it was
                    // installed, neither happens and the progress state stays on screen.
                    val pinResult = WidgetUtils.requestPinOrShowGuide(activity, widget)
                    val installed = pinResult.first
                    if (!installed && pinResult.second) {
                        activity.finish()
                    } else if (!installed) {
                        activity.showMainState()
                    }
                }
                // This event is logged after both install paths.
                AdEventReporter.logAdEvent("A_Wi_Install_Install_onClick")
            }
        }
    }
}
