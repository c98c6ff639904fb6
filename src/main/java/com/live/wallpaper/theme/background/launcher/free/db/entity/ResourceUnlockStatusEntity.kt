package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * Unlock status of a resource, identified by its key.
 */
data class ResourceUnlockStatusEntity(
    var key: String = "",
) : Serializable
