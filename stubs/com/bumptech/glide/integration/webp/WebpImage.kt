package com.bumptech.glide.integration.webp

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Stand-in for the animated WebP image of Glide's WebP integration (its native decoder is not
 * served here): decodes the image with the platform decoder, as one frame.
 */
class WebpImage private constructor(val bitmap: Bitmap?) {
    val width: Int get() = bitmap?.width ?: 0
    val height: Int get() = bitmap?.height ?: 0
    val frameCount: Int get() = if (bitmap == null) 0 else 1

    companion object {
        @JvmStatic
        fun create(bytes: ByteArray): WebpImage = WebpImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
