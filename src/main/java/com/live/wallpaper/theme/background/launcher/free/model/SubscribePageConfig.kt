package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

// Subscribe page config.
data class SubscribePageConfig(
    @c_2("subscribe_show_type_first_open")
    var subscribeShowTypeFirstOpen: Int = 0,
    @c_2("subscribe_show_type_others")
    var subscribeShowTypeOthers: Int = 0
)
