package app.binding

import androidx.lifecycle.lifecycleScope
import app.dialog.SourceDetailFragment
import app.dialog.checkSource
import app.download2.AiLockDialogListener
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The download of the package of the resource a detail sheet shows (SourceDetailFragment.loadSource):
 * the progress shows on the sheet's button; the finished package ([zipPath]) is unpacked into the
 * widget folder and checked at [folderPath] (checkSource); a failed download ends the load.
 */
class ControllerItemBinding(
    private val sheet: SourceDetailFragment,
    private val zipPath: String,
    private val folderPath: String,
    private val brief: SourceBrief,
) : AiLockDialogListener {

    override fun onDownloadProgress(progress: Int, taskId: String) {
        sheet.progress = progress
        sheet.updateToProgressBtn()
    }

    override fun onDownloadCompleted(taskId: String) {
        sheet.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            sheet.checkSource(zipPath, brief.storageKey, folderPath, brief)
            File(zipPath).delete()
        }
    }

    override fun onDownloadFailed(taskId: String, error: String) {
        sheet.onLoadFailed()
    }
}
