/*
 * Serializable latitude and longitude pair; each field defaults to 200 when omitted.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class Coord(
    var lat: Float=200f,
    var lon: Float=200f
):Serializable
