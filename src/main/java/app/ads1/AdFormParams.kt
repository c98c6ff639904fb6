package app.ads1

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.download2.AiLockDialogListener
import app.handlers.ControlDownloadExitToast
import app.handlers.controlDownloadCoroutine
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The control-center download's callback: progress goes to the download button; the finished zip
 * at [zipPath] is unpacked under the brief's storage key and [key] is tracked
 * ([controlDownloadCoroutine]); a failed download closes the screen with the failure toast.
 */
class AdFormParams(
    private val activity: ControlDownloadActivity,
    private val zipPath: String,
    private val brief: SourceBrief,
    private val key: String,
) : AiLockDialogListener {

    override fun onDownloadProgress(progress: Int, taskId: String) {
        if (progress >= 0) {
            (activity.binding.progressText as TextView).text = "$progress%"
        }
    }

    override fun onDownloadCompleted(taskId: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            controlDownloadCoroutine(activity, brief, zipPath, brief.storageKey, key)
        }
    }

    override fun onDownloadFailed(taskId: String, error: String) {
        activity.isDownloading = false
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(block = ControlDownloadExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
