/*
 * Looks up the public Throwable.addSuppressed method once, when the object is first initialized,
 * by scanning Throwable's public methods. It exposes the result as a static field, which is null
 * when no matching method is found.
 */
package compat

import java.lang.reflect.Method

object ThrowableSuppression {
    // Throwable.addSuppressed(Throwable), or null when no such method is found
    @JvmField
    val addSuppressedMethod: Method?

    init {
        var suppressed: Method? = null
        val throwableMethods = Throwable::class.java.methods
        var i = 0
        while (i < throwableMethods.size) {
            val method = throwableMethods[i]
            if (method.name == "addSuppressed") {
                val params = method.parameterTypes
                // Only an overload with exactly one parameter of type Throwable matches, and the
                // first match ends the scan.
                if (params.size == 1 && params[0] == Throwable::class.java) {
                    suppressed = method
                    break
                }
            }
            i++
        }

        addSuppressedMethod = suppressed

        var j = 0
        while (j < throwableMethods.size && throwableMethods[j].name != "getSuppressed") {
            j++
        }
    }
}
