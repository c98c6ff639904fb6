/*
 * Holds three nullable, mutable strings describing a push target, each null by default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PushTargetData(
    var pushTab: String? = null,
    var pushTargetListKey: String? = null,
    var pushTargetSubKey: String? = null
)
