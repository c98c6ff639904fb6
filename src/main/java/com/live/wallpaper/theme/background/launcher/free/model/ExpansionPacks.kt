/*
 * Immutable holder for two optional URLs, each null unless supplied.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class ExpansionPacks(
    val liveWallpaperUrl: String? = null,
    val controlCenterUrl: String? = null,
)
