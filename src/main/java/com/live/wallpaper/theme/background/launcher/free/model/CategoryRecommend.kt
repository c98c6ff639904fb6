/*
 * Holds one recommended category: key, name, banner and lock codes, size, and its SourceBrief
 * resource list.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class CategoryRecommend(
    var key: String? = null,
    var name: String? = null,
    var bannerRelationType: Int = -1,
    var bannerType: Int = 0,
    var type: Int = 0,
    var lockType: Int = 0,
    var size: Int = 0,
    var resourceList: List<SourceBrief>? = null
)
