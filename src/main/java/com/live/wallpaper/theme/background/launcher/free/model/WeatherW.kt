/*
 * One weather condition's main label and icon name, both nullable.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class WeatherW(
    var main: String? = null,
    var icon: String? = null
) : Serializable
