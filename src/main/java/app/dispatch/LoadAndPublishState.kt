/*
 * Retires any current state by sending its ConsumeEvent and clearing the holder, then creates a
 * fresh ConsumeState, gives it to the handler and publishes it.
 */
package app.dispatch

import consume.ConsumeEvent
import consume.ConsumeHandler
import consume.ConsumeState
import runtime.StateHolder

suspend fun loadAndPublishState(handler: ConsumeHandler?, stateHolder: StateHolder<ConsumeState?>) {
    val current = stateHolder.value
    if (current != null) {
        val consumeEvent = ConsumeEvent(current)
        handler?.consume(consumeEvent)
        stateHolder.value = null
    }
    val newState = ConsumeState()
    handler?.consume(newState)
    stateHolder.value = newState
}
