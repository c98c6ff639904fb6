/*
 * Serializable category record with a key, an optional name and icon, and a type code defaulting
 * to SourceType.THEME's value.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import app.result.SourceType
import java.io.Serializable

/**
 * Category information
 *
 * @property key Category ID
 */
data class CategoryInfo(var key: String? = null):Serializable{
    var name: String? = null
    var icon: String? = null
    var type: Int = SourceType.THEME.value
}
