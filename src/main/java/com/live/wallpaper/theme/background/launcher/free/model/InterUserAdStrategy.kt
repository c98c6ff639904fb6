/*
 * Holds one integer setting for each named trigger key, which Gson reads from snake_case JSON
 * names such as cold_start and widget_card.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps these values
 * for missing keys; only backToList defaults to 0.
 */
data class InterUserAdStrategy(
    @field:SerializedName("cold_start") var coldStart: Int = 1,
    @field:SerializedName("warm_start") var warmStart: Int = 1,
    @field:SerializedName("theme_card") var themeCard: Int = 1,
    @field:SerializedName("wallpaper_card") var wallpaperCard: Int = 1,
    @field:SerializedName("icon_card") var iconCard: Int = 1,
    @field:SerializedName("controlcenter_card") var controlCenterCard: Int = 1,
    @field:SerializedName("widget_card") var widgetCard: Int = 1,
    @field:SerializedName("widget_install_back") var widgetInstallBack: Int = 1,
    @field:SerializedName("icon_success_back") var iconSuccessBack: Int = 1,
    @field:SerializedName("back_to_list") var backToList: Int = 0,
)
