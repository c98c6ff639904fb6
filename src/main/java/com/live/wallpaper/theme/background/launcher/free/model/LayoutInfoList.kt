/*
 * Wraps the list of layout sections that Gson reads from the infoList key.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class LayoutInfoList(
    @field:SerializedName(
        "infoList"
    ) var infoList: List<LayoutInfo>? = null
)
