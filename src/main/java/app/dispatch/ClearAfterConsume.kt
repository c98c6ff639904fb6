/*
 * Takes the held state if there is one, sends it to the handler as a ConsumeEvent, then sets the
 * holder to null.
 */
package app.dispatch

import consume.ConsumeEvent
import consume.ConsumeHandler
import consume.ConsumeState
import runtime.StateHolder

suspend fun clearAfterConsume(handler: ConsumeHandler?, stateHolder: StateHolder<ConsumeState?>) {
    val current = stateHolder.value ?: return
    val consumeEvent = ConsumeEvent(current)
    handler?.consume(consumeEvent)
    stateHolder.value = null
}
