/*
 * Serializable pairing of icon and pkg strings, both empty by default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class DiyIconPack(
    var icon: String = "",
    var pkg: String = ""
) : Serializable
