package com.live.wallpaper.theme.background.launcher.free.model

/**
 * Description: 跳转目标数据
 */
data class JumpTargetData(
    var type: String? = null,
    var categoryKey: String? = null,
)
