package app.events

import androidx.lifecycle.lifecycleScope
import app.download2.AiLockDialogListener
import app.handlers.ThemeActivityExitToast
import app.handlers.themeUnlockCoroutine
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The theme download's callback (kind 8, the one kind built): progress goes to the download
 * button; the finished zip at [zipPath] is unpacked under the brief's storage key and installed
 * ([themeUnlockCoroutine]); a failed download closes the screen with the failure toast.
 */
class DispatchCallback(
    private val activity: ThemeActivity,
    private val zipPath: String,
    private val brief: SourceBrief,
    private val key: String,
    private val kind: Int,
) : AiLockDialogListener {

    override fun onDownloadProgress(progress: Int, taskId: String) {
        if (progress >= 0) {
            activity.binding.logger.text = "$progress%"
        }
    }

    override fun onDownloadCompleted(taskId: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            themeUnlockCoroutine(activity, brief, zipPath, brief.storageKey, key)
        }
    }

    override fun onDownloadFailed(taskId: String, error: String) {
        activity.downloading = false
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(block = ThemeActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
