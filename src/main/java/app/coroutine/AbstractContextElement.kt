/*
 * Base for context elements that carry their own key; lookup, fold, key removal and merging are
 * each forwarded to ContextElementSupport with this element as the receiver.
 */
package app.coroutine

import app.util.ContextElementSupport

abstract class AbstractContextElement(override val key: ContextKey<*>) : ContextElement {

    override operator fun <E : ContextElement> get(key: ContextKey<E>): E? = ContextElementSupport.get(this, key) as E?

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = ContextElementSupport.fold(this, initial, operation) as R

    override fun minusKey(key: ContextKey<*>): CoroutineContext = ContextElementSupport.minusKey(this, key)

    override fun plus(context: CoroutineContext): CoroutineContext = ContextElementSupport.plus(this, context)
}
