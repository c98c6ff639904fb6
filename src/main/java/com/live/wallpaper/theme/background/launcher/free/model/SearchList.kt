package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

/**
 * Either list or map may be null, and so may individual values in typeList.
 */
data class SearchList(
  @c_2("resourceListNew") var typeList: Map<String, List<SourceBrief>?>?,
  var recommends: List<SourceBrief>?,
  @c_2("categories") var categories: List<CategoryRecommend>? = null
)
