package com.live.wallpaper.theme.background.launcher.free.model

import u8.c_2

/**
 * The on/off flags stay private strings defaulting to "off" and are read through the Boolean
 * properties below; target category locations default to -1.
 */
data class TrafficRedirection(
    @c_2("traffic_redirection_switch")
    private val trafficRedirectionSwitch: String = "off",
    @c_2("notify_times")
    var notifyTimes: Int = 0,
    @c_2("ad_corner_show")
    private val adCornerShow: String = "off",
    @c_2("card_start_location")
    var cardStartLocation: Int = 0,
    @c_2("card_amount")
    var cardAmount: Int = 0,
    @c_2("use_directly_show")
    private val useDirectlyShow: String = "off",
    @c_2("theme")
    var theme: String = "",
    @c_2("theme_target_category_location")
    var themeTargetCategoryLocation : Int = -1,
    @c_2("theme_category_key")
    var themeCategoryKey: List<String> = emptyList(),
    @c_2("widget")
    var widget: String = "",
    @c_2("widget_target_category_location")
    var widgetTargetCategoryLocation : Int = -1,
    @c_2("widget_category_key")
    var widgetCategoryKey: List<String> = emptyList(),
    @c_2("wallpaper")
    var wallpaper: String = "",
    @c_2("wallpaper_target_category_location")
    var wallpaperTargetCategoryLocation : Int = -1,
    @c_2("wallpaper_category_key")
    var wallpaperCategoryKey: List<String> = emptyList()
) {
    /**
     * Only exact "on" is true; "ON", "true" or other values read as false.
     */
    val adCorner: Boolean
        get() = this.adCornerShow == "on"
    val useDirectly: Boolean
        get() = this.useDirectlyShow == "on"
    val switch: Boolean
        get() = this.trafficRedirectionSwitch == "on"

}
