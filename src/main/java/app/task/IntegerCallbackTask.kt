/*
 * Passes the nullable value to the owner's AdController: through handleValue for kind 0 and
 * updateValue for any other kind. Nothing happens without a controller.
 */
package app.task

import bindings.ViewBindings
import paths.PathBuilder
import app.icons.ControllerClickAction
import control.AdController
import hosts.HtmlAdFormHost

class IntegerCallbackTask(val owner: HtmlAdFormHost,
                          val value: Int?,
                          val kind: Int
) : ControllerClickAction {

    override fun perform() {
        val hfm = owner.controller as AdController?
        when (kind) {
            0 -> hfm?.handleValue(value)
            else -> hfm?.updateValue(value)
        }
    }

    override fun onError(e: Throwable) {
        ViewBindings.handleError(e)
    }

    /**
     * Hands itself to PathBuilder.execute.
     */
    override fun run() {
        PathBuilder.execute(this)
    }
}
