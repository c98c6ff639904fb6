/*
 * Gson maps the JSON key TagList to list, and recommends and categories stay null when their keys
 * are absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class HotTagList(
    @SerializedName("TagList")
    var list: List<HotTag>? = null,
    @SerializedName("recommends")
    var recommends: List<SourceBrief>? = null,
    @SerializedName("categories")
    var categories: List<CategoryRecommend>? = null,
)
