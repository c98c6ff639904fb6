/*
 * Serializable holder pairing a nullable city name and country with coordinates.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class City(
    var name: String?= null,
    var country: String?= null,
    var coord: Coord?= null
):Serializable
