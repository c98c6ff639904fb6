package app.handlers

import androidx.lifecycle.lifecycleScope
import app.download2.AiLockDialogListener
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The wallpaper screen's download of a wallpaper package (started by WallpaperApplyCoroutine):
 * when it is done, the package's image becomes the wallpaper file of the brief's storage key and
 * the screen loads it; a failed download, or a package without an image, closes the screen with
 * the load-failed toast.
 */
class WallpaperDownloadCallback(
    private val activity: WallpaperActivity,
    private val savePath: String,
    private val brief: SourceBrief,
) : AiLockDialogListener {

    override fun onDownloadProgress(progress: Int, taskId: String) {}

    override fun onDownloadCompleted(taskId: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val dir = WallpaperStorage.getWallpaperDir(activity)
            WallpaperStorage.extractMediaFromZip(savePath, dir, brief.storageKey)
            File(savePath).delete()
            activity.downloading = false
            WallpaperActivity.loadSource(activity, brief.storageKey)
        }
    }

    override fun onDownloadFailed(taskId: String, error: String) {
        activity.downloading = false
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(Dispatchers.Main, block = WallpaperActivityFinishCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
