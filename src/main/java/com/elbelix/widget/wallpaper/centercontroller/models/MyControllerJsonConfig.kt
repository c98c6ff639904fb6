/*
 * Holds appearance settings for the controller panel. Every property has a default, so a fresh
 * instance is usable before any value is assigned.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

class MyControllerJsonConfig {
    /**
     * Each color string, given in six-digit hex by default, is paired with the alpha field after
     * it.
     */
    var pullBarColor: String = "#000000"
    var pullBarAlpha: Float = 0.5f
    var controlTextColor: String = "#FFFFFF"
    var controlTextAlpha: Float = 1.0f
    var volumeTextColor: String = "#FFFFFF"
    var volumeTextAlpha: Float = 1.0f
    var brightnessTextColor: String = "#FFFFFF"
    var brightnessTextAlpha: Float = 1.0f
    var musicKnownTitleColor: String = "#FFFFFF"
    var musicKnownTitleAlpha: Float = 1.0f
    var musicKnownSingerColor: String = "#FFFFFF"
    var musicKnownSingerAlpha: Float = 1.0f
    var musicUnknownTitleColor: String = "#FFFFFF"
    /**
     * Unknown-music text defaults to a lower alpha than known-music text.
     */
    var musicUnknownTitleAlpha: Float = 0.45f
    var musicUnknownSingerColor: String = "#FFFFFF"
    var musicUnknownSingerAlpha: Float = 0.45f
    var musicTimeColor: String = "#FFFFFF"
    var musicTimeAlpha: Float = 0.45f
    var musicAlbumCorner: Int = 33
    var homeControlDiyCorner: Int = 33
    var homeControlDiySize: Int = 45
}
