/*
 * Throws ClassCastException unless the holder is empty, then invokes the provider with null.
 */
package app.dispatch

import action.ActionSuspend
import runtime.StateHolder

suspend fun ensureNullThenSuspend(provider: ActionSuspend, state: StateHolder<Any?>) {
    if (state.value != null) throw ClassCastException()
    provider.invoke(null)
}
