package app.handlers

import android.content.DialogInterface
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

/** Kind 3: the theme screen's info dialog closed, so its info button works again. */
class DismissListener(private val activity: ThemeActivity, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.binding.lazyDispatcher.isEnabled = true
    }
}
