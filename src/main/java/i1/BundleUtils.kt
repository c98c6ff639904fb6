package i1

import kotlin.math.roundToInt

/** The app's own small helpers that the shrinker merged under this name. */
object BundleUtils {
    /** A size in pixels, rounded to the nearest whole pixel. */
    @JvmStatic
    fun toPixelSize(size: Float): Int = size.roundToInt()
}
