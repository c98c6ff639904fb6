/*
 * Pairs a resource type name with a word list; each is null when absent from the JSON.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class SearchResourcesRouterItem(
  @SerializedName("resourceType") val resourceType: String? = null,
  @SerializedName("words") val words: List<String>? = null
)
