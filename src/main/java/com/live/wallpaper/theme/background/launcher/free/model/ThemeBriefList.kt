package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

// List of theme briefs from the launcherList block.
data class ThemeBriefList(
    @SerializedName("launcherList")
    var list: List<ThemeBrief>? = null
)
