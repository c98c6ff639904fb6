/*
 * Supplies a fixed value on invoke: kind 0 yields null, every other kind yields
 * ProgressListener.b, with one shared instance for each.
 */
package app.util

import app.function.Supplier
import kotlin.jvm.internal.Lambda

class ConstantProvider(argCount: Int, val kind: Int) : Lambda<Any?>(argCount), Supplier {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> ProgressListener.b
        }
    }

    companion object {
        val nullValue = ConstantProvider(0, 0)
        val defaultValue = ConstantProvider(0, 1)
    }
}
