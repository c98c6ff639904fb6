/*
 * Mutable data holder for one control option, whose type marks it as shape or color; color
 * defaults to white.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class DiyControlMode(
    var type: Int = TYPE_COLOR,
    var selected: Boolean = false,
    var color: String = "#FFFFFF",
    var dialogPop: Boolean = false,
    var drawableRes: Int = 0,
    var shape: Int = 0,
) {
    companion object {
        /**
         * These are the two type values declared here, and type defaults to TYPE_COLOR.
         */
        const val TYPE_SHAPE = 1
        const val TYPE_COLOR = 2
    }
}
