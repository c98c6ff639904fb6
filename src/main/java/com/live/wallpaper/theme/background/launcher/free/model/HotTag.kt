/*
 * Serializable tag whose equals and hashCode compare only name; style defaults to 3.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class HotTag (
    var name: String? = null,
): Serializable {
    var style: Int = 3
    var alias: String? = null
    var key: String? = null
}
