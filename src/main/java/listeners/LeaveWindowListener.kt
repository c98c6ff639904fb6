package listeners

import android.provider.Settings
import viewholders.ControllerAdapter

/** Kind 17: the brightness tile's slider sets the screen brightness. */
class LeaveWindowListener(val owner: Any, val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        val context = (owner as ControllerAdapter).panel.context
        runCatching { Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, value) }
    }
}
