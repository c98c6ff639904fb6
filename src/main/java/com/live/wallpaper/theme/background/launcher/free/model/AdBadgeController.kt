/*
 * Holds four reward popup and ad badge flags that Gson reads from the snake_case JSON keys. Each
 * flag keeps its default when its key is absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class AdBadgeController(
    @SerializedName("main_reward_popup")
    var showMainPopup: Boolean = false,
    @SerializedName("popup_ad_badge")
    var popUpBadge: Boolean = true,
    @SerializedName("install_ad_badge")
    var installBadge: Boolean = false,
    @SerializedName("coin_ad_badge")
    var coinBadge: Boolean = true
  ) : Serializable
