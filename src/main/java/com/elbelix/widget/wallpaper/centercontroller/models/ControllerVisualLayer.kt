/*
 * Bundles an optional icon, background and animation path, all null by default.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

data class ControllerVisualLayer(
    val icon: Any? = null,
    val background: Any? = null,
    val animationPath: String? = null
)
