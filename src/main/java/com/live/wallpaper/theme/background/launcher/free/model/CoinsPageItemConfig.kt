package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * 金币中心页面每个功能的配置
 */
data class CoinsPageItemConfig(
        @SerializedName("daily") var daily: Int = 45,
        @SerializedName("video") var video: Int = 50,
        @SerializedName("facebook") var facebook: Int = 65,
        @SerializedName("discord") var discord: Int = 65,
        @SerializedName("share") var share: Int = 10,
)
