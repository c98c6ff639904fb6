/*
 * Receives broadcasts and acts according to a kind fixed at construction. Kinds 0 and 1 ignore the
 * intent and post the same ControllerActions to the shared main handler. Every other kind reads a
 * "type" extra and turns it into a pressed-and-released media key. For one named package, the key
 * goes through AudioManager. Otherwise it goes to the view's current media controller.
 */
package app.centercontroller2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

class MediaKeyReceiver(val controllerView: CenterControllerView, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                CenterControllerView.mainHandler.post(ControllerActions(controllerView, 0))
            }
            1 -> {
                CenterControllerView.mainHandler.post(ControllerActions(controllerView, 0))
            }
            else -> {
                // type: 0 play/pause, 1 next, 2 previous
                val intExtra = intent.getIntExtra("type", -1)
                // A missing pkgName becomes empty, so it falls through to the media controller
                // branches.
                val stringExtra = intent.getStringExtra("pkgName") ?: ""
                if (stringExtra == "com.tencent.qqmusic") {
                    val audioManager = context.getSystemService("audio") as AudioManager
                    // A type outside 0 to 2 sends nothing here and never reaches the media
                    // controller branches.
                    when (intExtra) {
                        0 -> {
                            // Each key goes out as action 0 and then action 1 with the same code,
                            // forming one complete press.
                            audioManager.dispatchMediaKeyEvent(KeyEvent(0, 85))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(1, 85))
                        }
                        1 -> {
                            audioManager.dispatchMediaKeyEvent(KeyEvent(0, 87))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(1, 87))
                        }
                        2 -> {
                            audioManager.dispatchMediaKeyEvent(KeyEvent(0, 88))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(1, 88))
                        }
                    }
                } else if (controllerView.mediaController != null && intExtra == 0) {
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(0, 85))
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(1, 85))
                } else if (controllerView.mediaController != null && intExtra == 1) {
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(0, 87))
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(1, 87))
                } else if (controllerView.mediaController != null && intExtra == 2) {
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(0, 88))
                    controllerView.mediaController!!.dispatchMediaButtonEvent(KeyEvent(1, 88))
                }
            }
        }
    }
}
