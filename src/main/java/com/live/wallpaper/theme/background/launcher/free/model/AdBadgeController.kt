package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

import w9.c_2

/**
 * Popup and coin badge flags default to true, the other two to false.
 */
data class AdBadgeController(
    @c_2("main_reward_popup")
    var showMainPopup: Boolean = false,
    @c_2("popup_ad_badge")
    var popUpBadge: Boolean = true,
    @c_2("install_ad_badge")
    var installBadge: Boolean = false,
    @c_2("coin_ad_badge")
    var coinBadge: Boolean = true
  ) : Serializable
