package C6

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver of the music manager [manager]; kind 0 hears the music players' track and play-state
 * broadcasts and reads the active session again.
 */
class MusicPlayerReceiver(private val manager: MusicWidgetManager, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) manager.refresh()
    }
}
