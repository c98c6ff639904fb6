/*
 * Immutable pairing of a file suffix with its MIME type string.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class FileTypeInfo(
    val suffix: String,
    val mimeType: String,
)
