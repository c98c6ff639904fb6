/*
 * A callback that writes into a shared state holder based on handlerType: type 0 requires a null
 * argument and stores null, and any other type stores the argument as a Configuration.
 */
package app.dispatch

import android.content.res.Configuration
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import runtime.StateHolder

class ConfigStateHandler(
    val state: StateHolder<Any?>,
    val handlerType: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (handlerType) {
            0 -> {
                ViewTextUtils.requireNull(p1)
                state.value = null
            }
            else -> {
                // A non-Configuration argument throws ClassCastException here, and the holder is
                // left as it was.
                val config = p1 as Configuration
                // The composition-local holder is read but its value is not used
                val compositionLocal = AndroidCompositionLocals_androidKt.a
                state.value = config
            }
        }
    }
}
