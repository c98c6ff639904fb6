package app.coroutine2

import app.coroutine.ContextElement
import app.coroutine.ContextKey
import app.coroutine.CoroutineContext
import com.facebook.E_2
import shared.SharedUtils

/**
 * Coroutine context element that carries the context of a call.
 */
class CallContextElement(@JvmField val callContext: CoroutineContext) : ContextElement {

    /**
     * Every instance returns this shared key, so a lookup or removal by Key matches any
     * CallContextElement, whatever its callContext holds.
     */
    companion object {
        @JvmField
        val Key: E_2 = E_2(15)
    }

    /**
     * A key of this coroutine context element.
     */
    override val key: ContextKey<*>
        get() = Key

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
        // A single element folds as itself, so operation runs exactly once, on initial and this.
        return operation(initial, this)
    }

    /**
     * Returns an element with the given key from this context or `null`.
     */
    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        return SharedUtils.getElement(this, key)
    }

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        return SharedUtils.minusElementKey(this, key)
    }

    /**
     * Returns a context containing elements from this context and elements from  other [context].
     * The elements from this context with the same key as in the other one are dropped.
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        return SharedUtils.plusContext(this, context)
    }
}
