/*
 * Plugs WatermarkRenderer into Glide as a bitmap transformation. Its identity is the cacheKey
 * string, built from the resource id, the type and isRightAligned as read at construction. That
 * key feeds Glide's disk cache key as well as equals and hashCode, so transformations created
 * under different alignments are cached apart.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class WatermarkTransformation(context: Context, val resId: Int, 
    val watermarkType: WallpaperType
) : BitmapTransformation() {
    val appContext: Context = context.applicationContext
    val cacheKey = "WatermarkTransformation-$resId-$watermarkType-${WatermarkRenderer.isRightAligned}"

    companion object {
        val ID_BYTES = "WatermarkTransformation".toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(cacheKey.toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // On failure the renderer hands back toTransform itself rather than a new bitmap.
        return WatermarkRenderer.applyWatermark(appContext, toTransform, resId, watermarkType)
    }

    override fun equals(other: Any?): Boolean {
        return other is WatermarkTransformation && 
               other.cacheKey == cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }
}
