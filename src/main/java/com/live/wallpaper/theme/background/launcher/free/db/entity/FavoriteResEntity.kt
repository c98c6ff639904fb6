/*
 * Holds one favorited resource as mutable values: its key, package and preview locations, free
 * flag, type codes, storage key and thumbnails for several display kinds.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import app.result.SourceType
import java.io.Serializable

/**
 * Every field has a default, so the class can be built with no arguments, and it is Java
 * Serializable.
 */
data class FavoriteResEntity(
    var key: String = "",
    var packageUrl: String? = null,
    var thumb: String? = null,
    var previewLong: String? = null,
    var previewShort: String? = null,
    var previewSmall: String? = null,
    var previewLarger: String? = null,
    var isFree: Int = 0,
    var type: Int = SourceType.NO_VALUE.value,
    var widgetType: Int = 8,
    var storageKey: String? = null,

    var controlCenterThumb: String? = null,
    var livewallaperThumb:String? = null,
    var themeThumb:String? = null,
) : Serializable
