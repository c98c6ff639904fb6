/*
 * Holds the traffic-redirection settings that Gson maps from JSON. The three on/off flags stay
 * private strings and are read only through Boolean getters. Theme, widget and wallpaper each get
 * a target string, a target category location and a list of category keys.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * The switch fields are private, so callers can only see them as the Booleans below. The location
 * fields default to -1, while the counts and notify_times default to 0.
 */
data class TrafficRedirection(
    @SerializedName("traffic_redirection_switch")
    private val trafficRedirectionSwitch: String = "off",
    @SerializedName("notify_times")
    var notifyTimes: Int = 0,
    @SerializedName("ad_corner_show")
    private val adCornerShow: String = "off",
    @SerializedName("card_start_location")
    var cardStartLocation: Int = 0,
    @SerializedName("card_amount")
    var cardAmount: Int = 0,
    @SerializedName("use_directly_show")
    private val useDirectlyShow: String = "off",
    @SerializedName("theme")
    var theme: String = "",
    @SerializedName("theme_target_category_location")
    var themeTargetCategoryLocation : Int = -1,
    @SerializedName("theme_category_key")
    var themeCategoryKey: List<String> = emptyList(),
    @SerializedName("widget")
    var widget: String = "",
    @SerializedName("widget_target_category_location")
    var widgetTargetCategoryLocation : Int = -1,
    @SerializedName("widget_category_key")
    var widgetCategoryKey: List<String> = emptyList(),
    @SerializedName("wallpaper")
    var wallpaper: String = "",
    @SerializedName("wallpaper_target_category_location")
    var wallpaperTargetCategoryLocation : Int = -1,
    @SerializedName("wallpaper_category_key")
    var wallpaperCategoryKey: List<String> = emptyList()
) {
    val adCorner: Boolean
        get() = this.adCornerShow == "on"
    val useDirectly: Boolean
        get() = this.useDirectlyShow == "on"
    /**
     * The check is case-sensitive: only the exact string "on" gives true, so "off", "ON" or any
     * other value gives false, as in adCorner and useDirectly.
     */
    val switch: Boolean
        get() = this.trafficRedirectionSwitch == "on"

}
