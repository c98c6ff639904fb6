/*
 * Serializable data class for one widget background: key, name, level, small, medium and large
 * strings, and a selection flag.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class PetWidgetBackgroundEntity(
    var key: String = "",
    var name: String = "",
    var level: Int = 0,
    var small: String = "",
    var medium: String = "",
    var large: String = "",
    var select: Boolean = false
) : Serializable
