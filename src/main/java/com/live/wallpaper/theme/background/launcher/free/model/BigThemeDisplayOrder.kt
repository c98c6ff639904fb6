/*
 * Holds integer order values for theme sections, read by Gson from the serialized keys, with the
 * defaults declared below.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class BigThemeDisplayOrder(
    @SerializedName("default")
    var default: Int = 2,
    @SerializedName("live_wallpaper")
    var liveWallpaper: Int = 0,
    @SerializedName("wallpaper")
    var wallpaper: Int = 1,
    @SerializedName("icon")
    var icon: Int = 2,
    @SerializedName("widget")
    var widget: Int = 3,
    @SerializedName("control_center")
    var controlCenter: Int = 4
)
