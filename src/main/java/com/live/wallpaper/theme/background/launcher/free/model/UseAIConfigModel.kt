/*
 * Gson-mapped AI feature settings: an on/off flag, ad counts for the first and later unlocks, two
 * coin values, and daily creation limits for regular and VIP users, each with a default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class UseAIConfigModel(
    @SerializedName("ai_control")
    var switch: Boolean = false,
    @SerializedName(value = "unlock_ad_number_first")
    var unlockADNumberFirst: Int = 1,
    @SerializedName(value = "unlock_ad_number")
    var unlockADNumber: Int = 2,
    @SerializedName(value = "unlock_with_coin_when")
    var unlockWithCoinWhen: Int = 3,
    @SerializedName(value = "unlock_coin_number")
    var unlockCoinNumber: Int = 500,
    @SerializedName(value = "daily_create_limit")
    var dailyCreateLimit: Int = 8,
    @SerializedName(value = "vip_create_limit")
    var vipCreateLimit: Int = 8,
)
