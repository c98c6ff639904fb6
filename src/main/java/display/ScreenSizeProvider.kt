/*
 * Supplies a square Size whose sides both wrap the screen's longer pixel edge; providers are equal
 * when they share a Context.
 */
package display

import android.content.Context
import kotlin.math.max
import request.SizeOptions

class ScreenSizeProvider(val context: Context) : GridOrderCache {

    override fun computeSize(options: SizeOptions): Any {
        val metrics = context.resources.displayMetrics
        // Despite the name, this is the larger edge: a 1080x2340 screen yields 2340.
        val minSize = max(metrics.widthPixels, metrics.heightPixels)
        val dimension = AiLockDialogListener(minSize)
        return Size(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean = other is ScreenSizeProvider && context == other.context
    override fun hashCode(): Int = context.hashCode()
}
