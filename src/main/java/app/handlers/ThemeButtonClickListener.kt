/*
 * Handles the clicks on the theme detail screen, with one listener instance per button chosen by
 * the action code. Action 0 closes the screen, or defers to BackHandler during a download. Action
 * 1 installs a downloaded theme or starts its zip download on the IO dispatcher. Action 2 opens an
 * info dialog for the theme passed in the intent, and any other code launches one of two favorite
 * coroutines. The activity's downloading, downloaded and favorited flags decide each branch.
 */
package app.handlers

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.dialog.InfoDialog
import app.download2.WallpaperStorage
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.BackHandler

class ThemeButtonClickListener(private val activity: ThemeActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // While a download runs, the click goes through BackHandler.onBack instead of
                // finishing the activity.
                if (activity.downloading) {
                    BackHandler.onBack(activity)
                    return
                }
                activity.finish()
            }
            1 -> {
                if (activity.downloaded) {
                    activity.installTheme()
                    AdEventReporter.logAdEvent("${activity.eventPrefix}_Install_onClick")
                    return
                }
                val theme2 = activity.theme

                // If a download is already running, this click only logs the download event below
                // and no second download starts.
                if (!activity.downloading) {
                    val key = theme2.key
                    val url = theme2.packageUrl
                    // The theme directory is created once and cached in WallpaperStorage.themeDir,
                    // and later clicks reuse it.
                    if (WallpaperStorage.themeDir.length == 0) {
                        WallpaperStorage.themeDir = WallpaperStorage.ensureDirectory(activity, "theme", null)
                    }
                    // Every download writes to the same tmp.zip path in that directory.
                    val file = WallpaperStorage.themeDir + "/tmp.zip"
                    // Only a non-empty key with a url ending in .zip goes ahead. For example, a
                    // url ending in .apk shows a toast and closes the screen.
                    if (key == null || key.isEmpty() || url == null || !url.endsWith(".zip")) {
                        Toast.makeText(activity, 2132017473, 1).show()
                        activity.finish()
                    } else {
                        // The label is reset to 0% and disabled before the download task is
                        // launched.
                        val binding = activity.binding
                        (binding.logger as TextView).setText("0%")
                        (binding.scope as ImageView).setVisibility(8)
                        (binding.logger as TextView).setEnabled(false)
                        val scope = activity.lifecycleScope
                        scope.launch(Dispatchers.IO) {
                            themeSourceDownloadTask(activity, theme2, url, file, key)
                        }
                    }
                }
                AdEventReporter.logAdEvent("${activity.eventPrefix}_onDownload_onClick")
            }
            2 -> {
                val sourceBrief = activity.intent?.getSerializableExtra("EXTRA_THEME") as? SourceBrief
                if (sourceBrief != null) {
                    // A missing key ends the click without disabling the button or showing a
                    // dialog.
                    val key2 = sourceBrief.key ?: return
                    (activity.binding.lazyDispatcher as ImageView).setEnabled(false)
                    // ICON sources use a different dialog style resource from all other source
                    // types.
                    val themeStyle = if (activity.sourceType == SourceType.ICON) 2132017726 else 2132018534
                    val dialog: Dialog = InfoDialog(activity, key2, themeStyle)
                    dialog.show()
                    dialog.setOnDismissListener(DismissListener(activity, 3))
                }
            }
            else -> {
                // Already favorited items run favoriteResLoadTask and the others run
                // favoriteSyncCoroutine2, both in lifecycleScope on its default main dispatcher.
                if (activity.favorited) {
                    val scope2 = activity.lifecycleScope
                    scope2.launch { favoriteResLoadTask(activity) }
                } else {
                    val scope3 = activity.lifecycleScope
                    scope3.launch { favoriteSyncCoroutine2(activity) }
                }
            }
        }
    }
}
