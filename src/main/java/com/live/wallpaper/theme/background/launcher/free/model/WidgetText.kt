/*
 * Holds a widget text's content, font, size and colour.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class WidgetText(
    var content: String? = null,
    var font: String? = null,
    var textSize: Float = 0.0f,
    var textColor: String? = null
)
