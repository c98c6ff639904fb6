package com.bumptech.glide.integration.webp.decoder

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.integration.webp.WebpImage
import java.nio.ByteBuffer

/**
 * Stand-in for the frame decoder of Glide's WebP integration (not served here): steps through
 * the frames of a [WebpImage] (one frame with the platform decoder), scaled down by sampleSize.
 */
class WebpDecoder(
    private val provider: GifDecoder.BitmapProvider,
    val image: WebpImage,
    private val data: ByteBuffer,
    private val sampleSize: Int
) {
    /** Each frame's display time in ms (-1 when not known). */
    val frameDurations: IntArray = IntArray(image.frameCount) { -1 }
    private var index = -1

    fun advance() {
        if (image.frameCount > 0) index = (index + 1) % image.frameCount
    }

    fun currentFrame(): Bitmap {
        val bitmap = image.bitmap
        if (bitmap == null || index < 0) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val sample = sampleSize.coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width / sample).coerceAtLeast(1), (bitmap.height / sample).coerceAtLeast(1), true)
    }

    fun release() {
        index = -1
    }
}
