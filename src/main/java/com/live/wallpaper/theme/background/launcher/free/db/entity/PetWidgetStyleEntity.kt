package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * Pet widget style with preview images for the small, medium and large widget sizes.
 */
data class PetWidgetStyleEntity(
    var key: String = "",

    var name: String = "",

    var level: Int = 0,

    var small: String = "", // Path to small preview image

    var medium: String = "", // Path to medium preview image

    var large: String = "", // Path to large preview image

    var select: Boolean = false // Selection status, default to false
) : Serializable
