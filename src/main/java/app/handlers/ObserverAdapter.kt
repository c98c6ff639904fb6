/*
 * Bridges a Transform callback to the androidx lifecycle Observer interface.
 */
package app.handlers

import androidx.lifecycle.Observer
import functions.Transform
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped callback; equality follows the callback.
class ObserverAdapter(private val kind: Int, private val callback: Transform) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter matches when both delegate to an equal function,
     * whatever their kind.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = callback as Function<*>

    /**
     * Hashed from the delegate so that hashCode agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
