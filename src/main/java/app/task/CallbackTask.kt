/*
 * Runs one action on the owner's AdController, chosen by kind, and sends thrown errors to
 * ViewBindings. Kinds 0 to 4 do the following: activate, schedule a release, start loading, stop,
 * or release and clear the owner's controller. Any other kind deactivates, resets and stores a
 * snapshot.
 */
package app.task

import workers.TaskQueue
import errors.AdError2
import bindings.ViewBindings
import paths.PathBuilder
import app.icons.ControllerClickAction
import control.AdController
import hosts.HtmlAdFormHost

class CallbackTask(
    val owner: HtmlAdFormHost,
    val kind: Int
) : ControllerClickAction {

    override fun run() {
        PathBuilder.execute(this)
    }

    override fun perform() {
        val hfm = owner.controller as AdController?
        when (kind) {
            0 -> hfm?.activate()
            1 -> {
                // The release is not done inline; it is posted to TaskQueue as a new kind-4 task.
                TaskQueue.post(CallbackTask(owner, 4))
            }
            2 -> {
                if (hfm != null) {
                    try {
                        hfm.started = true
                        // The saved position is passed only when positionSaved is set; otherwise
                        // load receives null.
                        val sid = if (hfm.positionSaved.get()) hfm.savedPosition else null
                        hfm.active.set(true)
                        hfm.load(false, sid)
                    } catch (e: Exception) {
                        // A null exception message is reported as "Unknown error".
                        hfm.reportError(AdError2(e.message ?: "Unknown error"))
                    }
                }
            }
            3 -> hfm?.stop()
            4 -> {
                hfm?.release()
                owner.controller = null
            }
            else -> {
                if (hfm != null) {
                    try {
                        hfm.active.set(false)
                        hfm.reset()
                        hfm.snapshot = hfm.takeSnapshot()
                    } catch (e: Exception) {
                        // failures here are ignored
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        ViewBindings.handleError(e)
    }
}
