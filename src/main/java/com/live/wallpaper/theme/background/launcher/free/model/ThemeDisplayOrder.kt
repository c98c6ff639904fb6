package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

// Config of the theme display order
data class ThemeDisplayOrder(
    @c_2("default")
    var default: Int = 1,
    @c_2("wallpaper")
    var wallpaper: Int = 0,
    @c_2("icon")
    var icon: Int = 1,
    @c_2("widget")
    var widget: Int = 2
)
