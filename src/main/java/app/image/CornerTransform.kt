/*
 * A Glide bitmap transformation whose equals, hashCode and disk cache key depend on radius alone,
 * so instances with the same radius share cached results.
 */
package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide transformation that rounds a widget image's corners by [radius] px (none at 0). */
class CornerTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (radius > 0) TransformationUtils.roundedCorners(pool, toTransform, radius) else toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so the same image rounded at 8 px and at 12 px is cached
        // as two entries.
        messageDigest.update("app.image.CornerTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is CornerTransform && other.radius == radius

    override fun hashCode() = radius
}
