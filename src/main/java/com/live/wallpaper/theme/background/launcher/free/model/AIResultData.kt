/*
 * Holds an AI result's url, status code and message, defaulting to empty.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class AIResultData(
    var url: String? = "",
    var status: Int = 0,
    var message: String? = ""
)
