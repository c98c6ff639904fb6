package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * Reward ad unlock status of a resource, identified by its key.
 */
data class RewardAdUnlockStatusEntity(
    var key: String = "",

    // Indicates if the resource is currently locked (true) or unlocked (false).
    var isLocked: Boolean = false
) : Serializable
