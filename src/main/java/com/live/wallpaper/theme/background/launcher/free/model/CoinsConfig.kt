package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

/**
 * 金币模块的配置
 */
data class CoinsConfig(
        //默认金币数量
        @c_2("default_coins") var defaultCoins: Int = 240,
        //金币页面数据
        @c_2("coins_page") var coinsPage: CoinsPageItemConfig = CoinsPageItemConfig(),
        //资源页面数据
        @c_2("resource_price") var resourcePrice: CoinsResItemConfig = CoinsResItemConfig(),
)
