package com.live.wallpaper.theme.background.launcher.free.model

import u8.c_2

/**
 * Defaults: display time 8, icon unlock number 3, freq and display plan 0.
 */
data class UseThemeInstallGiftModel(
    @c_2("freq")
    var freq: Int = 0,
    @c_2("display_time")
    var displayTime: Int = 8,
    @c_2("icon_unlock_number")
    var iconUnlockNumber: Int = 3,
    @c_2("display_plan")
    var displayPlan: Int = 0
)
