/*
 * Holds the DIY control preview settings as an immutable value, where alpha is a percentage and
 * colors are hex strings, and builds the ARGB string for the icon color from them.
 */
package com.elbelix.plugin.model

import kotlin.math.max
import kotlin.math.min

data class DiyControlPreviewConfig(
    val shape: Int = 0,
    val svgAlpha: Int = 30,
    val svgBaseColor: String = "#FFFFFF",
    val fontColor: String = "#FFFFFF",
    val background: Any? = null
) {
    /**
     * With alpha 30 and base "#FFFFFF" the alpha hex is "4C", so the result is "#4CFFFFFF".
     */
    fun svgColor(): String {
        return "#" + alphaPercentToHex(svgAlpha) + normalizeColor(svgBaseColor).removePrefix("#")
    }

    fun alphaPercent(): Int = svgAlpha

    fun withSvgAlphaPercent(percent: Int): DiyControlPreviewConfig {
        return copy(svgAlpha = min(100, max(0, percent)))
    }

    fun withSvgBaseColor(color: String): DiyControlPreviewConfig {
        return copy(svgBaseColor = normalizeColor(color))
    }

    companion object {
        fun alphaPercentToHex(percent: Int): String {
            val clamped = min(100, max(0, percent))
            // Truncates rather than rounds: 30% gives 76.5, so 76 ("4C"); 0 gives "00" and 100
            // gives "FF".
            val alpha = min(255, max(0, (clamped / 100f * 255f).toInt()))
            return alpha.toString(16).uppercase().padStart(2, '0').takeLast(2)
        }

        fun normalizeColor(color: String): String {
            // A nine-character "#AARRGGBB" loses its alpha: "#80112233" becomes "#112233"; any
            // other string is only upper-cased.
            return if (color.startsWith("#") && color.length == 9) {
                "#${color.substring(3)}".uppercase()
            } else {
                color.uppercase()
            }
        }
    }
}
