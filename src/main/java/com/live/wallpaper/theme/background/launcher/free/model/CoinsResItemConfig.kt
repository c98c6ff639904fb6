package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

/**
 * 资源模块的配置
 */
data class CoinsResItemConfig(
        //主题
        @c_2("theme") var theme: Int = 500,
        //小组件
        @c_2("widget") var widget: Int = 200,
        //图标
        @c_2("icon") var icon: Int = 500,
        //壁纸
        @c_2("wallpaper") var wallpaper: Int = 200,
        //控制中心
        @c_2("control") var control: Int = 200,
        //DIY小组件
        @c_2("diy_widget") var diyWidget: Int = 50,
        //DIY图标
        @c_2("diy_icon") var diyIcon: Int = 500,
)
