/*
 * Tracks one cached AI image's key, last use time and use count.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class AICreateData(
    var resourceKey: String? = "", //图片本地缓存那个key
    var time: String? = "", //上次使用时间
    var total: Int = 0  //总共使用次数
)
