package C6

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver of the music manager [manager]; kind 0 hears the music players' track and play-state
 * broadcasts and reads the active session again.
 */
class e_2(private val manager: g_2, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) manager.refresh()
    }
}
