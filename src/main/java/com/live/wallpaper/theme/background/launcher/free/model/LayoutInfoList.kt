package com.live.wallpaper.theme.background.launcher.free.model

import serialization.SerializedName

/**
 * infoList defaults to null, so callers must handle a missing list.
 */
data class LayoutInfoList(
    @field:SerializedName(
        "infoList"
    ) var infoList: List<LayoutInfo>? = null
)
