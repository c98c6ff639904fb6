package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

/**
 * Serializable base for resource summaries; each subclass decides which preview string to show.
 */
abstract class BaseBrief : Serializable {
    /**
     * Preview used for display
     */
    abstract fun getPreview(): String?

    /**
     * Lock resource
     */
    var isLocked = false
}
