package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * 资源模块的配置
 */
data class CoinsResItemConfig(
        //主题
        @SerializedName("theme") var theme: Int = 500,
        //小组件
        @SerializedName("widget") var widget: Int = 200,
        //图标
        @SerializedName("icon") var icon: Int = 500,
        //壁纸
        @SerializedName("wallpaper") var wallpaper: Int = 200,
        //控制中心
        @SerializedName("control") var control: Int = 200,
        //DIY小组件
        @SerializedName("diy_widget") var diyWidget: Int = 50,
        //DIY图标
        @SerializedName("diy_icon") var diyIcon: Int = 500,
)
