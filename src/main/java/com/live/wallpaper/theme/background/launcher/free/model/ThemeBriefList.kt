package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

// List of theme briefs from the launcherList block.
data class ThemeBriefList(
    @c_2("launcherList")
    var list: List<ThemeBrief>? = null
)
