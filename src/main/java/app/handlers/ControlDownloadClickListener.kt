/*
 * One click listener serves several buttons of the control download screen, and the mode given at
 * construction picks the action. Mode 0 leaves the screen and mode 1 installs or starts a
 * download. Mode 2 opens an info dialog, and every other mode toggles the favorite. The download
 * runs on the IO dispatcher. The favorite coroutines use lifecycleScope's default main dispatcher,
 * and both are cancelled when the activity's lifecycle ends.
 */
package app.handlers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import app.download2.WallpaperStorage
import app.ads3.AdEventReporter
import app.dialog.InfoDialog
import remoteconfig.BackPressHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ControlDownloadClickListener(
    private val activity: ControlDownloadActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // While a download is running, leaving goes through BackPressHandler rather than
                // finishing the activity directly.
                if (activity.isDownloading) {
                    BackPressHandler.handle(activity)
                } else {
                    activity.finish()
                }
            }
            1 -> {
                if (activity.isDownloaded) {
                    activity.install()
                    AdEventReporter.logAdEvent("A_Co_Download_Install_onClick")
                } else {
                    val currentControl = activity.control
                    // If a download is already running, nothing new starts, but the download event
                    // below is still logged.
                    if (!activity.isDownloading) {
                        val key = currentControl.key
                        val downloadUrl = currentControl.packageUrl
                        val dir = WallpaperStorage.getControlZipPath(activity)
                        // The download is refused when the key is null or empty, the URL is null,
                        // or the URL does not end in ".zip". The check is case-sensitive, so
                        // "pack.ZIP" is refused too. A refusal shows a toast and closes the
                        // screen.
                        if (key.isNullOrEmpty() || downloadUrl == null || !downloadUrl.endsWith(".zip", false)) {
                            Toast.makeText(activity, 2132017473, Toast.LENGTH_LONG).show()
                            activity.finish()
                        } else {
                            (activity.binding.progressText as TextView).text = "0%"
                            (activity.binding.downloadIcon as ImageView).visibility = View.GONE
                            (activity.binding.progressText as TextView).isEnabled = false
                            // The progress views are reset on the main thread before the download
                            // coroutine is handed the control, URL, zip path and key.
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                downloadStartCoroutine(activity, currentControl, downloadUrl, dir, key)
                            }
                        }
                    }
                    AdEventReporter.logAdEvent("A_Co_Download_onDownload_onClick")
                }
            }
            2 -> {
                // A null key does nothing. Otherwise the info button is disabled while the dialog
                // is shown, and a mode 1 dismiss listener is attached.
                val key = activity.control.key
                if (key != null) {
                    (activity.binding.infoButton as ImageView).isEnabled = false
                    val infoDialog = InfoDialog(activity, key, 2132017427)
                    infoDialog.show()
                    infoDialog.setOnDismissListener(ControlDownloadDismissListener(activity, 1))
                }
            }
            else -> {
                // isFavorite decides which of the two favorite coroutines runs.
                if (activity.isFavorite) {
                    activity.lifecycleScope.launch {
                        controlFavoriteCoroutine(activity)
                    }
                } else {
                    activity.lifecycleScope.launch {
                        addControlFavoriteCoroutine(activity)
                    }
                }
            }
        }
    }
}
