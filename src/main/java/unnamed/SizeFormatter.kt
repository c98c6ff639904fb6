/*
 * Divides by 1000 until the value is below 1000 or reaches TB. Negative input is clamped to 0.
 */
package unnamed

import java.util.Locale
import kotlin.math.roundToLong

/** Byte counts as the system shows them (1000 based): "980 KB", "12.3 GB", "64 GB". */
object SizeFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun format(bytes: Long): String {
        var value = bytes.coerceAtLeast(0L).toDouble()
        var unit = 0
        while (value >= 1000 && unit < units.size - 1) {
            value /= 1000
            unit++
        }
        // For example, 12,345,678,901 becomes about 12.35 in GB and prints "12.3 GB". 2,000,000
        // prints "2 MB", since ".0" is dropped.
        val number = if (unit == 0 || value >= 100) value.roundToLong().toString()
        else String.format(Locale.US, "%.1f", value).removeSuffix(".0")
        return "$number ${units[unit]}"
    }
}
