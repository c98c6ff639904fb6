/*
 * Dispatches clicks on the theme-install screen by the constructor's mode. The actions are
 * applying the icon selection, finishing, preview, help, the detail page, the VIP page, coin
 * unlock and wallpaper refresh. Fragment actions look up the current fragment by
 * activity.fragmentTag and safe-cast it. A missing fragment, or one of another type, makes the
 * click do nothing beyond toggling the button.
 */
package app.handlers

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.navigation.AppNavigator
import app.search.IconInstallFragment
import app.search.WallpaperFragment
import app.utils.MathUtils
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeInstallClickListener(
    private val activity: ThemeInstallActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Both toggles happen in one main-thread call, so the button stays disabled only
                // while applySelection runs.
                val confirmBtn = activity.binding.confirmButton as Button
                confirmBtn.isEnabled = false

                (activity.supportFragmentManager.findFragmentByTag(activity.fragmentTag) as? IconInstallFragment)?.applySelection(activity.price())

                confirmBtn.isEnabled = true
            }
            // Modes 1 and 9, and any unmatched mode, all end in finishInstall.
            1, 9 -> {
                activity.finishInstall()
            }
            2 -> {
                val installBtn = activity.binding.installButton as Button
                installBtn.isEnabled = false
                (activity.supportFragmentManager.findFragmentByTag(activity.fragmentTag) as? IconInstallFragment)?.applySelection(activity.price())
                installBtn.isEnabled = true
            }
            3 -> {
                activity.openPreview()
            }
            4 -> {
                // NEW_TASK is added even though the call starts from an activity, and
                // "ThemeInstall" is passed under the "from" extra.
                val intent = Intent(activity, HelpActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("from", "ThemeInstall")
                }
                activity.startActivity(intent)
                AdEventReporter.logAdEvent("A_T_InstallA_Guide_onClick")
            }
            5 -> {
                activity.openPage("theme_detail_page")
            }
            6 -> {
                activity.startActivity(VipActivity.createIntent(activity, "theme_unlock_get_all"))
            }
            7 -> {
                // Example: at a price of 50, a balance of 50 passes the check, and if online,
                // errorCoroutine runs on IO with the view still disabled. With 49 coins or no
                // connection, the view is re-enabled and the coin page or a toast is shown
                // instead.
                view.isEnabled = false
                if (activity.coins >= activity.price()) {
                    if (!MathUtils.isNetworkConnected(activity)) {
                        Toast.makeText(activity, R.string.error_no_connection_preview, Toast.LENGTH_LONG).show()
                        view.isEnabled = true
                    } else {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            errorCoroutine(activity, view)
                        }
                    }
                } else {
                    view.isEnabled = true
                    AppNavigator.showCoinPage(activity, "theme_unlock_coin")
                    activity.pendingCoinUnlock = true
                }
            }
            8, 10 -> {
                // Only mode 10 toggles the install button; mode 8 refreshes the wallpaper fragment
                // without disabling anything.
                val btn = if (mode == 10) activity.binding.installButton as Button else null
                btn?.isEnabled = false
                (activity.supportFragmentManager.findFragmentByTag(activity.fragmentTag) as? WallpaperFragment)?.refresh()
                btn?.isEnabled = true
            }
            else -> {
                activity.finishInstall()
            }
        }
    }
}
