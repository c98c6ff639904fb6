/*
 * Search response: per-type resource lists under the resourceListNew key, plus recommendations and
 * categories.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class SearchList(
  @SerializedName("resourceListNew") var typeList: Map<String, List<SourceBrief>?>?,
  var recommends: List<SourceBrief>?,
  @SerializedName("categories") var categories: List<CategoryRecommend>? = null
)
