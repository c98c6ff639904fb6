package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * List wrapper class
 *
 */
data class BannerList(
    @SerializedName("bannerList")
    var list: List<BannerInfo>? = null
)
