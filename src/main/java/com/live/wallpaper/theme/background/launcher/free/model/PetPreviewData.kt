/*
 * Mutable record of width, height, bg, style, background, thumbUrl and an incubation flag with its
 * id; no field is nullable.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetPreviewData(
    var width: Int = 0,
    var height: Int = 0,
    var bg: Int = 0,
    var style: String = "",
    var background: String = "",
    var incubationSuccessful: Boolean = false,
    var incubationSuccessfulId: Int = 0,
    var thumbUrl: String = ""
)
