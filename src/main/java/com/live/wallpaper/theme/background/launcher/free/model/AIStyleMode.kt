/*
 * A selectable AI style; only selected is mutable, the rest fixed.
 */
package com.live.wallpaper.theme.background.launcher.free.model

class AIStyleMode(
    var selected: Boolean = false,
    val name: String,
    val img: Int,
    val style: Int
)
