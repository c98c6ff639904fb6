package com.elbelix.widget.wallpaper.centercontroller.models

/** One switch of a grouped tile (the network group's airplane, Wi-Fi, data and Bluetooth). */
data class SubIconItem(
    val type: HomeCenterControllerType,
    var visualLayer: ControllerVisualLayer = ControllerVisualLayer(),
)
