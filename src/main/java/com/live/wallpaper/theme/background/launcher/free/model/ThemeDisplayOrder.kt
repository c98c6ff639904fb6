package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

// Config of the theme display order
data class ThemeDisplayOrder(
    @SerializedName("default")
    var default: Int = 1,
    @SerializedName("wallpaper")
    var wallpaper: Int = 0,
    @SerializedName("icon")
    var icon: Int = 1,
    @SerializedName("widget")
    var widget: Int = 2
)
