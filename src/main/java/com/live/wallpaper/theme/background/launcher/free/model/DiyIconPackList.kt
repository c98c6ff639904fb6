/*
 * Serializable wrapper holding a list of DiyIconPack entries, empty by default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class DiyIconPackList(var list: List<DiyIconPack> = emptyList()) : Serializable
