/*
 * Holds display settings (font, content, text size, spacing, alignment, alpha and many color
 * strings) as one mutable value that Java serialization can write and read whole.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

/**
 * Every property is a var with a default, so callers can build it with no arguments and set fields
 * later. Only content is nullable, and equals and copy cover all 27 properties.
 */
data class WidgetFormat(
    var font: String = "",
    var content: String? = "",
    var textAlignment: Int = -1,
    var textSize: Float = 0f,
    var textHeight: Int = 0,
    var textColor: String = "",
    var alpha: Float = 1f,
    var topSpacing: Int = 0,
    var bottomSpacing: Int = 0,
    var textColor_capital_day: String = "",
    var textColor_past: String = "",
    var textColor_future: String = "",
    var textColor_now: String = "",
    var bgColor_now: String = "",
    var selectedBgColor: String = "",
    var selectedTextColor: String = "",
    var unSelectedTextColor: String = "",
    var backgroundColor: String = "",
    var topTextAlignment: Int = -1,
    var bottomTextAlignment: Int = -1,
    var intCommonField: Int = 20,
    var padding: Int = 0,
    var borderColor: String = "",
    var tintColor: String = "",
    var dialColor: String = "",
    var containerColor: String = "",
    var clockPadding: Int = 0
) : Serializable
