/*
 * Holds a wallpaper layout's frames, angles and per-index custom flags.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class WallpaperConfigModel(
    val version: Int = 0,
    val layoutType: Int = 0,
    val frames: List<String> = emptyList(),
    val angles: List<Int> = emptyList(),
    private val customs: List<Boolean> = emptyList()
) {
    fun getCustom(index: Int): Boolean {
        // Out-of-range indexes, including any index into an empty list, read as false.
        return if (index >= 0 && index < customs.size) {
            customs[index]
        } else {
            false
        }
    }
}
