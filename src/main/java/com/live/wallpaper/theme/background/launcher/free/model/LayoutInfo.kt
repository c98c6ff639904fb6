/*
 * Models one serializable layout section, with integer codes taken from enum values for its
 * resource and banner types.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import app.result.BannerType
import app.result.SourceType
import java.io.Serializable

/**
 * Only key is in the primary constructor, so equals, hashCode, copy and toString ignore every body
 * property.
 */
data class LayoutInfo(
    var key: String? = null,
) : Serializable {
    var banner: String? = null
    var bannerKey: String? = null
    var name: String? = null
    var resourceList: MutableList<SourceBrief>? = null
    var type: Int = SourceType.THEME.value
    var bannerType: Int = BannerType.CATEGORY_KEY.value
    var bannerRelationType: Int = SourceType.THEME.value
}
