/*
 * Wraps a nullable list of PetInfo entries, defaulting to null rather than an empty list.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetInfoList(
    var petInfo: List<PetInfo>? = null
)
