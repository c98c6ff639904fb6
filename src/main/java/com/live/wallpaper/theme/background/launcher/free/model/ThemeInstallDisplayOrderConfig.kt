package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

// Config of the theme install display order
data class ThemeInstallDisplayOrderConfig(
    @c_2("theme")
    var theme: ThemeDisplayOrder = ThemeDisplayOrder(),
    @c_2("big_theme")
    var bigTheme: BigThemeDisplayOrder = BigThemeDisplayOrder(),
)
