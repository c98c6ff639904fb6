package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

/**
 * 金币中心页面每个功能的配置
 */
data class CoinsPageItemConfig(
        @c_2("daily") var daily: Int = 45,
        @c_2("video") var video: Int = 50,
        @c_2("facebook") var facebook: Int = 65,
        @c_2("discord") var discord: Int = 65,
        @c_2("share") var share: Int = 10,
)
