/*
 * Marks the control download as finished and puts the screen in its done state: the action
 * button's text is cleared and the button is enabled again, and the apply button is shown.
 */
package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity

suspend fun controlDownloadUiTask(activity: ControlDownloadActivity) {
    activity.downloadFinished = true
    activity.binding.actionButton.setText("")
    activity.binding.apply.setVisibility(View.VISIBLE)
    activity.binding.actionButton.setEnabled(true)
}
