/*
 * Holds one control tile's state: its type, an open flag, two visual layers, and optional
 * sub-icon, song and app details.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

data class HomeCenterControllerModel(
    var type: HomeCenterControllerType,
    var open: Boolean = true,
    var openLayer: ControllerVisualLayer = ControllerVisualLayer(),
    var closeLayer: ControllerVisualLayer = ControllerVisualLayer(),
    var subIcons: List<SubIconItem>? = null,
    var song: String? = null,
    var singer: String? = null,
    var appName: String? = null,
    var appPackageName: String? = null
) {
    /**
     * The open flag selects openLayer or closeLayer, so flipping it changes backgroundImage and
     * imageAnimationPath. imageOpen and imageClose always read their own layers.
     */
    fun currentVisualLayer(): ControllerVisualLayer {
        return if (open) openLayer else closeLayer
    }

    val imageOpen: Any? get() = openLayer.icon
    val imageClose: Any? get() = closeLayer.icon

    val backgroundImage: Any? get() = currentVisualLayer().background

    val imageAnimationPath: String? get() = currentVisualLayer().animationPath
}
