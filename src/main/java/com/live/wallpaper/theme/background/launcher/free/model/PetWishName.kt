/*
 * Holds a single nullable save flag, which defaults to false rather than null.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetWishName(
    var isSave: Boolean? = false
)
