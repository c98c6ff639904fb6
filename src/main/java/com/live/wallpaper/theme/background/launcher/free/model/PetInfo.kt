/*
 * Mutable record of key, name, preview, package URL, kind and level, each with a default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetInfo(
    var key: String? = null,
    var originName: String? = null,
    var preview: String? = null,
    var packageUrl: String? = null,
    var kind: Int = 0, // 类型
    var level: Int = 0
)
