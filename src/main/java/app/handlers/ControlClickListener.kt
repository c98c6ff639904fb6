/*
 * A single click listener serves several views of ControlActivity, and the action number given at
 * construction picks the branch. Action 0 unlocks the control with an ad or with coins, and action
 * 1 moves through download, then system enable, then apply. Actions 2, 3, 4 and 7 forward to the
 * action button, 5 opens the info dialog, 6 toggles, 8 restores the main state, and any other
 * value opens the VIP page. All state is read from and written to the activity: its download,
 * loading, enabled, watermark and pending-coin flags. Almost every branch also reports an
 * analytics event.
 */
package app.handlers

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import analytics.Analytics
import config.ConfigManager
import app.dialog.EnableDialog
import app.dialog.InfoDialog
import app.navigation.AppNavigator
import prefs.PrefsHelper
import app.result.SourceType
import app.centercontroller.CenterControllerUtils
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.NotificationPermission

class ControlClickListener(private val activity: ControlActivity, private val action: Int) : View.OnClickListener {
    /**
     * 点击处理 - 中心控制按钮点击。
     */
    override fun onClick(view: View?) {
        val activity = this.activity
        // This starts false and is set true only in the apply branch, so the preference written
        // below stores false whenever that condition fails, replacing any earlier true.
        var watermarked = false
        when (action) {
            0 -> {
                // If isAdUnlocked() is true, the ad is shown with (true, 1) and nothing else
                // happens: no download is started and no coins are checked.
                if (activity.isAdUnlocked()) {
                    ControlActivity.showAd(activity, true, 1)
                    AdEventReporter.logAdEvent("A_Co_Install_Ad_onClick")
                } else {
                    // Without coins, the ad is shown with (false, 3) and the download starts at
                    // the same time, unless one is already finished or running, so a second tap
                    // does not start a second download.
                    if (!primaryUsesCoins(p_2.x())) {
                        ControlActivity.showAd(activity, false, 3)
                        if (!activity.downloaded && !activity.loading) {
                            val control = activity.control
                            activity.startDownload(control)
                        }
                        AdEventReporter.logAdEvent("A_Co_Install_Ad_onClick")
                    } else {
                        // The button stays disabled while the IO unlock job runs, so repeated taps
                        // cannot launch more jobs; the view itself is handed to
                        // ControlCoinUnlockJob.
                        view!!.setEnabled(false)
                        // Example: a balance of 30 against 50 required fails this check, so the
                        // button is enabled again, the coin page opens and coinUnlockPending is
                        // set on the activity.
                        if (activity.coinBalance >= activity.requiredCoins()) {
                            activity.lifecycleScope.launch(Dispatchers.IO, block = ControlCoinUnlockJob(activity, view))
                            val bundle = Bundle()
                            val control = activity.control
                            bundle.putString("key", control.key)
                            AdEventReporter.logEvent(bundle, "A_Co_Install_Unlock")
                        } else {
                            view.setEnabled(true)
                            AppNavigator.showCoinPage(activity, "control_install_unlock_coin")
                            activity.coinUnlockPending = true
                        }
                        // The coins event is logged on both paths, while A_Co_Install_Unlock is
                        // logged only when the balance suffices.
                        AdEventReporter.logAdEvent("A_Co_Install_Coins_onClick")
                    }
                }
            }
            1 -> {
                // Each tap moves exactly one step: download if not yet downloaded, else the enable
                // dialog if not enabled, else apply.
                if (!activity.downloaded) {
                    val control = activity.control
                    activity.startDownload(control)
                    AdEventReporter.logAdEvent("A_Co_Install_DownLoad_onClick")
                } else if (!activity.enabledInSystem) {
                    val enableDialog = EnableDialog(activity)
                    // ControlEnableCallback with case 0 runs only when the dialog is confirmed.
                    enableDialog.onConfirm = ControlEnableCallback(activity, 0)
                    enableDialog.show()
                    AdEventReporter.logAdEvent("A_Co_Install_Enable_onClick")
                } else {
                    AdEventReporter.logAdEvent("A_Co_Install_Apply_onClick")
                    CenterControllerUtils.ensureInitialized()
                    // Example: a watermark tier with neither watermarked nor hasPendingWatermark
                    // set on the activity gives true; if either is already set, false is stored.
                    if (hasWatermarkTier(p_2.x()) && !activity.watermarked && !activity.hasPendingWatermark) {
                        watermarked = true
                    }
                    PrefsHelper.put("PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", watermarked, PrefsHelper.getPrefs("ad_mediation_prefs"))
                    val control = activity.control
                    // The switch shows it on once the apply is done.
                    activity.lifecycleScope.launch { NotificationPermission.markApplied(activity, control.storageKey, true).join(); activity.refreshUi() }
                    val settings = ConfigManager.settings()
                    activity.control.preview
                    // The flag is read from the activity, not from the local watermarked value,
                    // and is passed on to showApplyResult.
                    val wasWatermarked = activity.watermarked
                    val type = SourceType.CONTROL
                    val intent = activity.intent
                    Analytics.logIntent(intent, type, activity.sourceTag, activity.sourceId)
                    settings.showApplyResult(activity, type, wasWatermarked)
                }
            }
            2 -> {
                // Cases 2 to 4 act exactly like a tap on actionButton, because they run its own
                // click handler.
                val binding = activity.binding
                binding.actionButton.performClick()
            }
            3 -> {
                val binding = activity.binding
                binding.actionButton.performClick()
            }
            4 -> {
                val binding = activity.binding
                binding.actionButton.performClick()
            }
            5 -> {
                val control = activity.control
                val key = control.key
                // A null key does nothing at all, so the download button stays enabled.
                if (key != null) {
                    val binding = activity.binding
                    // The download button is disabled while the info dialog is open, and
                    // ControlDismissListener with case 0 is attached to run when the dialog
                    // closes.
                    binding.downloadButton.setEnabled(false)
                    val infoDialog: Dialog = InfoDialog(activity, key, R.string.control_detail_info_txt)
                    infoDialog.show()
                    infoDialog.setOnDismissListener(ControlDismissListener(activity, 0))
                }
            }
            6 -> {
                // Both jobs run in lifecycleScope, so they are cancelled if the activity is
                // destroyed first.
                if (activity.isToggled) {
                    activity.lifecycleScope.launch(block = ControlToggleOffJob(activity))
                } else {
                    activity.lifecycleScope.launch(block = ControlToggleOnJob(activity))
                }
            }
            7 -> {
                val binding1 = activity.binding
                // The pag view is hidden first, and then the same handler as actionButton runs.
                binding1.pagView.setVisibility(View.GONE)
                val binding2 = activity.binding
                binding2.actionButton.performClick()
            }
            8 -> {
                activity.showMainState()
            }
            else -> {
                activity.startActivity(VipActivity.createIntent(activity, "control_install_unlock"))
                AdEventReporter.logAdEvent("A_Co_Install_Unlock_onClick")
            }
        }
    }
}
