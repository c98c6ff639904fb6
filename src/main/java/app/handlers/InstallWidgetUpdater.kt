/*
 * Runnable that returns the widget install screen to its idle state: progress bar hidden, install
 * button enabled and shown or hidden by the remote icon install config, status text reset, plus a
 * long toast. Mode 0 does all of this unconditionally. Any other mode shows the toast first and
 * touches the views only while the activity is alive.
 */
package app.handlers

import android.widget.Toast
import remoteconfig.FirebaseRemoteConfigManager
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallWidgetActivity

class InstallWidgetUpdater(
    private val activity: Try2InstallWidgetActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.binding.progressBar.visibility = 8
                activity.binding.installButton.isEnabled = true
                val installButton = activity.binding.installButton
                // 8 is View.GONE and 0 is View.VISIBLE, so the button stays gone unless installOK
                // is true.
                installButton.visibility = if (!FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).installOK) 8 else 0
                activity.binding.statusText.setText(2132017752)
                Toast.makeText(activity, 2132017756, Toast.LENGTH_LONG).show()
            }

            else -> {
                Toast.makeText(activity, 2132017756, Toast.LENGTH_LONG).show()
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
                activity.binding.progressBar.visibility = 8
                activity.binding.installButton.isEnabled = true
                val installButton = activity.binding.installButton
                installButton.visibility = if (!FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).installOK) 8 else 0
                activity.binding.statusText.setText(2132017752)
            }
        }
    }
}
