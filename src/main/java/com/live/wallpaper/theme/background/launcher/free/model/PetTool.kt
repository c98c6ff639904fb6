/*
 * Mutable record of a tool's key, name, preview, level and type, each with a default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetTool(
    var key: String? = null,
    var name: String? = null,
    var preview: String? = null,
    var level: Int = 0,
    var type: Int = 0 // 类型
)
