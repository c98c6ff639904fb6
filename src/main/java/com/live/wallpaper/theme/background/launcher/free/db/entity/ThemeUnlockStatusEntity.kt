/*
 * Records a lock flag per theme key; every parameter has a default, so a no-argument constructor
 * exists.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThemeUnlockStatusEntity(
    var key: String = "",
    var isLocked: Boolean = false
) : Serializable
