/*
 * Holds a user's shape choice, icon and font colors as strings, and an optional background image,
 * each with a default.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

data class DiyControlUserConfig(
    val shape: Int = SHAPE_CIRCLE,      // one of the SHAPE_* constants
    val svgColor: String = "#4DFFFFFF",
    val fontColor: String = "#FFFFFF",
    val backgroundImage: Any? = null
) {
    /**
     * Shapes are plain integer codes, 0 through 4.
     */
    companion object {
        const val SHAPE_CIRCLE = 0
        const val SHAPE_STAR = 1
        const val SHAPE_HEART = 2
        const val SHAPE_FLOWER = 3
        const val SHAPE_ROUNDED_SQUARE = 4
    }
}
