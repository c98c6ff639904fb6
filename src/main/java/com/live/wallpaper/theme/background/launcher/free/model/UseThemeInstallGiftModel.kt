/*
 * Holds the theme-install gift settings that Gson maps from JSON. Built with no arguments, freq
 * and display_plan are 0, display_time is 8 and icon_unlock_number is 3.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class UseThemeInstallGiftModel(
    @SerializedName("freq")
    var freq: Int = 0,
    @SerializedName("display_time")
    var displayTime: Int = 8,
    @SerializedName("icon_unlock_number")
    var iconUnlockNumber: Int = 3,
    @SerializedName("display_plan")
    var displayPlan: Int = 0
)
