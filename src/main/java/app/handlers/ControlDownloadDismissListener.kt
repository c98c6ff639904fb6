package app.handlers

import android.content.DialogInterface
import android.widget.ImageView
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity

/** Mode 1: the info dialog closed, so its button takes taps again. */
class ControlDownloadDismissListener(
    private val activity: ControlDownloadActivity,
    private val mode: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (mode == 1) {
            (activity.binding.infoButton as ImageView).isEnabled = true
        }
    }
}
