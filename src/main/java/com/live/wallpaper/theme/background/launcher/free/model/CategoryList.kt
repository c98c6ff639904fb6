package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * List wrapper class
 *
 */
data class CategoryList(
    @SerializedName("categoryList")
    var list: List<CategoryInfo>? = null
)
