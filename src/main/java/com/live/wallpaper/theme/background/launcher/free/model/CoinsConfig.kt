package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * 金币模块的配置
 */
data class CoinsConfig(
        //默认金币数量
        @SerializedName("default_coins") var defaultCoins: Int = 240,
        //金币页面数据
        @SerializedName("coins_page") var coinsPage: CoinsPageItemConfig = CoinsPageItemConfig(),
        //资源页面数据
        @SerializedName("resource_price") var resourcePrice: CoinsResItemConfig = CoinsResItemConfig(),
)
