package com.live.wallpaper.theme.background.launcher.free.model

import k9.f_2

import u8.c_2

/**
 * Control is on by default, and the category key defaults to f_2.b.
 */
data class ThemeRecommConfig(
    @c_2("enable_control")
    var enableControl: Boolean = true,

    @c_2("theme_category_key")
    var themeCategoryKey: String = f_2.b
)
