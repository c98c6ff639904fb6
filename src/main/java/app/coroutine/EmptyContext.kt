/*
 * Identity context: lookups find nothing, fold returns the initial value untouched, plus yields
 * the other context and minusKey yields itself; readResolve returns this same object after
 * deserialization, keeping it a singleton.
 */
package app.coroutine

import java.io.Serializable

object EmptyContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0L
    private fun readResolve(): Any = EmptyContext
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: ContextKey<*>): CoroutineContext = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
