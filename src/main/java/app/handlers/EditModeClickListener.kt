package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.BaseMyActivity

class EditModeClickListener(
    val activity: BaseMyActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val host = activity

        // Actions 1 and the default both show edit and hide cancel. Action 2 does the reverse and
        // logs an event.
        when (action) {
            0 -> {
                host.finish()
            }

            1 -> {
                host.editController().b()
                host.binding().edit.setVisibility(View.VISIBLE)
                host.binding().cancel.setVisibility(View.GONE)
            }

            2 -> {
                host.editController().h()
                host.binding().edit.setVisibility(View.GONE)
                host.binding().cancel.setVisibility(View.VISIBLE)
                // The event name is the host's prefix plus "_Edit_onClick".
                ja.e_2.d(host.eventPrefix() + "_Edit_onClick")
            }

            else -> {
                host.binding().edit.setVisibility(View.VISIBLE)
                host.binding().cancel.setVisibility(View.GONE)
            }
        }
    }
}
