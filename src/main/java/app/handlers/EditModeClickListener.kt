/*
 * Handles edit-mode clicks for a BaseMyActivity, picked by the action code: finish the screen,
 * leave or enter delete mode, or reset the buttons. Every branch except finish leaves exactly one
 * of the edit and cancel buttons visible.
 */
package app.handlers

import android.view.View
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.activity.BaseMyActivity

class EditModeClickListener(
    val activity: BaseMyActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val host = activity

        when (action) {
            0 -> {
                host.finish()
            }

            1 -> {
                // editController may be null, and then close is skipped but the buttons still
                // swap.
                host.editController()?.close()
                host.binding().edit.setVisibility(View.VISIBLE)
                host.binding().cancel.setVisibility(View.GONE)
            }

            2 -> {
                host.editController()?.showDeleteMode()
                host.binding().edit.setVisibility(View.GONE)
                host.binding().cancel.setVisibility(View.VISIBLE)
                AdEventReporter.logAdEvent(host.eventPrefix() + "_Edit_onClick")
            }

            else -> {
                host.binding().edit.setVisibility(View.VISIBLE)
                host.binding().cancel.setVisibility(View.GONE)
            }
        }
    }
}
