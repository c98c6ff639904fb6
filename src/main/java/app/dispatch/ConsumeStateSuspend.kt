/*
 * Same steps as clearAfterConsume: a present state is wrapped, given to any handler, then the
 * holder is cleared.
 */
package app.dispatch

import consume.ConsumeEvent
import consume.ConsumeHandler
import consume.ConsumeState
import runtime.StateHolder

suspend fun consumeStateSuspend(handler: ConsumeHandler?, state: StateHolder<ConsumeState?>) {
    val current = state.value ?: return
    val consumeEvent = ConsumeEvent(current)
    handler?.consume(consumeEvent)
    state.value = null
}
