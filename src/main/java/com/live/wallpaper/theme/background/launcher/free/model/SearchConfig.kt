/*
 * Turns the search_category names parsed from JSON into numeric resource types that the host
 * offers. Configured names are matched to ResourceType entries and kept only if the host supports
 * their type. If none survive, a fixed fallback order built from the host's source types is
 * returned.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import config.ConfigManager
import config.ConfigStore
import types.ResourceType
import app.result.SourceType
import com.google.gson.annotations.SerializedName

data class SearchConfig(
  @SerializedName("search_category") private var searchCategory: List<String>? = null
) {
  fun getSearchCategoryType(): List<Int> {
    val hostList = (ConfigManager.getConfig() as ConfigStore).allResourceValue

    val hostResTypeList = mutableListOf<Int>()
    hostList.mapTo(hostResTypeList) { it.value }
    // Set of host type values used for the membership test below.
    val hostTypeSet = hostResTypeList.toSet()

    // Resolve each configured category name to its type, ignoring case
    val searchResTypeList = searchCategory?.mapNotNull { name ->
      val action = if (name.isNullOrBlank()) {
        null
      } else {
        // The match ignores case and the first matching entry wins; an unknown name gives null and
        // is dropped by mapNotNull.
        ResourceType.entries.firstOrNull { it.resourceType.equals(name, ignoreCase = true) }
      }
      action?.type
    } ?: emptyList()

    // Keeps the configured order and any duplicates. A null or empty list, or one whose types the
    // host lacks, falls through to the fallback.
    val result = searchResTypeList.filter { hostTypeSet.contains(it) }
    if (result.isNotEmpty()) {
      return result
    }
    // The fallback follows this fixed order and adds only the types whose source type the host
    // list contains.
    return buildList {
      if (hostList.contains(SourceType.THEME)) {
        add(ResourceType.THEME.type)
      }
      if (hostList.contains(SourceType.BIG_THEME)) {
        add(ResourceType.BIG_THEME.type)
      }
      if (hostList.contains(SourceType.STILL_WALLPAPER)) {
        add(ResourceType.WALLPAPER.type)
      }
      if (hostList.contains(SourceType.LIVE_WALLPAPER)) {
        add(ResourceType.LIVE_WALLPAPER.type)
      }
      if (hostList.contains(SourceType.WIDGET)) {
        add(ResourceType.WIDGET.type)
      }
      if (hostList.contains(SourceType.ICON)) {
        add(ResourceType.ICON.type)
      }
      if (hostList.contains(SourceType.CONTROL)) {
        add(ResourceType.CONTROL_CENTER.type)
      }
    }
  }
}
