package app.centercontroller

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the shown panels that the applied control center changed, so they bind it again. */
class ControllerActions {

    fun executeBindCallbacks() {
        bindCallbacks.forEach { it() }
    }

    companion object {
        /** One callback for each panel on screen; a panel adds its own and removes it when it goes. */
        @JvmField
        val bindCallbacks = CopyOnWriteArrayList<() -> Unit>()
    }
}
