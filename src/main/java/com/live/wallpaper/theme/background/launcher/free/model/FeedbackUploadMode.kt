/*
 * One upload entry holding a nullable uri and token, with placeholder and video flags.
 */
package com.live.wallpaper.theme.background.launcher.free.model

class FeedbackUploadMode(
    val uri: String? = null,
    val isPlaceholder: Boolean = false, var hintText: String = "", var token: String? = null,var video:Boolean=false
)
