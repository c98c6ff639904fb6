/*
 * Routes clicks on the live-wallpaper screen to an action chosen by the constructor's mode. The
 * actions are unlocking by ad, coins or the VIP page, showing the info dialog, updating the
 * favorite, applying the wallpaper, closing, previewing and loading the cover. When the balance
 * covers the price, the coin unlock disables the tapped view and runs liveCoinUnlockCoroutine on
 * the IO dispatcher; otherwise it opens the coin page and sets pendingCoinUnlock. Coroutines are
 * launched in the activity's lifecycleScope, so they are cancelled when the activity is destroyed.
 */
package app.handlers

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import app.callbacks3.ResultMapper
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.dialog.InfoDialog
import app.navigation.AppNavigator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import installer.LiveWallpaperInstaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveClickListener(
    private val activity: LiveActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activeActivity = activity
                // An existing unlock skips payment. This branch passes true and 1 to launchUnlock,
                // the fallback branch passes false and 3, and both log the same ad-click event.
                if (activeActivity.hasUnlock()) {
                    LiveActivity.launchUnlock(activity, true, 1)
                    AdEventReporter.logAdEvent("A_Li_Install_Ad_onClick")
                } else if (primaryUsesCoins(com.facebook.appevents.p_2.x())) {
                    view.isEnabled = false
                    // Example: 120 coins against a price of 100 starts liveCoinUnlockCoroutine on
                    // IO with the view still disabled. With 80 coins, the view is re-enabled and
                    // the coin page opens.
                    if (activity.coins >= activity.price()) {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            liveCoinUnlockCoroutine(activity, view)
                        }
                        val params = Bundle()
                        // A null brief key is logged as an empty string.
                        params.putString("key", activity.brief.key ?: "")
                        AdEventReporter.logEvent(params, "A_Li_Install_Unlock")
                    } else {
                        view.isEnabled = true
                        AppNavigator.showCoinPage(activity, "live_install_unlock_coin")
                        activity.pendingCoinUnlock = true
                    }
                    AdEventReporter.logAdEvent("A_Li_Install_Coins_onClick")
                } else {
                    LiveActivity.launchUnlock(activity, false, 3)
                    AdEventReporter.logAdEvent("A_Li_Install_Ad_onClick")
                }
            }
            1 -> {
                // Nothing happens without a brief key; otherwise the cover stays disabled until
                // the dialog is dismissed.
                activity.brief.key?.let { key ->
                    activity.binding.cover.isEnabled = false
                    val infoDialog = InfoDialog(activity, key, R.string.live_wallpaper)
                    infoDialog.show()
                    infoDialog.setOnDismissListener { activity.binding.cover.isEnabled = true } // kind 2 of LiveDismissListener
                }
            }
            2 -> {
                // Both favorite coroutines run on the lifecycleScope's main dispatcher, not on IO.
                if (activity.isUnlocked) {
                    activity.lifecycleScope.launch {
                        liveFavoriteCoroutine(activity)
                    }
                } else {
                    activity.lifecycleScope.launch {
                        liveFavoriteSyncCoroutine(activity)
                    }
                }
            }
            3 -> {
                val activeActivity = activity
                if (activeActivity.canWatermark) {
                    // Watermark only when the unlock tier uses one and the user is neither VIP nor on a free unlock
                    val needAddWatermark = hasWatermarkTier(com.facebook.appevents.p_2.x()) && !activeActivity.isVip && !activeActivity.isFree
                    val storageKey = activeActivity.brief.storageKey
                    val watermarkRes = if (needAddWatermark) R.drawable.live_video_watermark else 0
                    // Installing is skipped while the activity is finishing or destroyed, or when
                    // there is no storage key. The lambda below re-enables the apply button.
                    if (!activeActivity.isDestroyed && !activeActivity.isFinishing && !storageKey.isNullOrEmpty()) {
                        LiveWallpaperInstaller.setLiveWallpaper(
                            activeActivity,
                            activeActivity.packageName,
                            storageKey,
                            needAddWatermark,
                            watermarkRes,
                            { activeActivity.binding.applyButton.isEnabled = true }, // kind 0 of VideoLoadListener
                            ResultMapper(14)
                        )
                    }
                }
            }
            4 -> {
                (activity.binding.closeButton as ImageButton).performClick()
            }
            5 -> {
                activity.openPreview()
            }
            6 -> {
                val brief = activity.brief
                LiveActivity.loadCover(view, brief.storageKey, brief.preview)
            }
            else -> {
                activity.startActivity(VipActivity.createIntent(activity, "live_install_unlock"))
                AdEventReporter.logAdEvent("A_Li_Install_Unlock_onClick")
            }
        }
    }
}
