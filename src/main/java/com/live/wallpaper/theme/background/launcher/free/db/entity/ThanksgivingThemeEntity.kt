/*
 * Holds one theme's string and integer fields and picks a single preview image string by falling
 * back through three fields.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThanksgivingThemeEntity(
    var key: String = "",
    var name: String = "",
    var thumb: String = "",
    var previewLong: String = "",
    var previewShort: String = "",
    var widgetPreview: String = "",
    var iconPreview: String = "",
    var packageUrl: String = "",
    var wallpaper: Int = 0,
    var widget: Int = 0,
    var icon: Int = 0
) : Serializable {
    /**
     * Returns previewLong if it is not blank, then previewShort, else thumb, which may be empty;
     * e.g. previewLong " " and previewShort "a" give "a".
     */
    val preview: String
        get() = when {
            previewLong.isNotBlank() -> previewLong
            previewShort.isNotBlank() -> previewShort
            else -> thumb
        }
}
