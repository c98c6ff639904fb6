package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

// Config of the theme install display order
data class ThemeInstallDisplayOrderConfig(
    @SerializedName("theme")
    var theme: ThemeDisplayOrder = ThemeDisplayOrder(),
    @SerializedName("big_theme")
    var bigTheme: BigThemeDisplayOrder = BigThemeDisplayOrder(),
)
