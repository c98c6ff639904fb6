package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

/**
 * Both fields are nullable and stay null when not supplied.
 */
data class SearchResourcesRouterItem(
  @c_2("resourceType") val resourceType: String? = null,
  @c_2("words") val words: List<String>? = null
)
