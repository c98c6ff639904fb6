/*
 * Stamps a decoded drawable resource onto a copy of a bitmap near its bottom corner. Decoded
 * watermarks are kept in bitmapCache by resource id under this object's lock. Margins come in dp,
 * set by the WallpaperType and the shared isRightAligned flag. Any failure along the way returns
 * the source bitmap unchanged.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue

object WatermarkRenderer {
    @Volatile
    var isRightAligned = false
    
    // 缓存来存储预先加载的水印bitmap
    val bitmapCache = HashMap<Int, Bitmap>()

    /**
     * Returns the horizontal and bottom margins in dp; the horizontal one is measured from the
     * left edge unless right alignment applies. The when has no else, so each new WallpaperType
     * needs a branch.
     */
    fun getWatermarkMargins(watermarkType: WallpaperType): Pair<Int, Int> {
        return when (watermarkType) {
            WallpaperType.STILL_WALLPAPER, WallpaperType.LIVE_WALLPAPER -> Pair(
                if (isRightAligned) 20 else 29, 
                90
            )
            WallpaperType.CONTROL -> Pair(
                if (isRightAligned) 20 else 29,
                50
            )
            WallpaperType.ICON -> Pair(
                7, 7
            )
        }
    }

    fun applyWatermark(context: Context, source: Bitmap, resId: Int, 
        watermarkType: WallpaperType
    ): Bitmap {
        // 从缓存中获取bitmap
        val cachedBitmap = synchronized(this) {
            // A recycled cache entry counts as missing and is decoded again; a decode that throws
            // or yields null leaves the cache untouched and makes the method return source.
            bitmapCache[resId]?.takeIf { !it.isRecycled } ?: runCatching {
                BitmapFactory.decodeResource(
                    context.applicationContext.resources,
                    resId
                )
            }.getOrNull()?.also { loadedBitmap ->
                bitmapCache[resId] = loadedBitmap
            }
        } ?: return source

        if (source.isRecycled) {
            return source
        }

        val bitmap = try {
            Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            return source
        }

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(source, 0f, 0f, null)

        val (rightMarginDp, bottomMarginDp) = getWatermarkMargins(watermarkType)
        // unit 1 is dip
        val rightMargin = TypedValue.applyDimension(1, rightMarginDp.toFloat(), context.resources.displayMetrics).toInt()
        val bottomMargin = TypedValue.applyDimension(1, bottomMarginDp.toFloat(), context.resources.displayMetrics).toInt()

        var watermarkBitmap = cachedBitmap
        if (watermarkType == WallpaperType.ICON) {
            val newSizePx = TypedValue.applyDimension(1, 16f, context.resources.displayMetrics).toInt()
            // ICON watermarks are scaled to a 16 dp square, which is 48 px at density 3, and are
            // always placed from the left edge.
            watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, newSizePx, newSizePx, true)
        }

        val x = if (isRightAligned && watermarkType != WallpaperType.ICON) {
            source.width - watermarkBitmap.width - rightMargin
        } else {
            rightMargin
        }.toFloat()
        
        // With density 2 and a still wallpaper aligned left, x is 58 px and y is the source height
        // minus the watermark height minus 180 px; a short source can make y negative.
        val y = (source.height - watermarkBitmap.height).toFloat() - bottomMargin

        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(watermarkBitmap, x, y, paint)

        // 如果水印位图是一个新的实例，回收它以释放内存
        if (watermarkBitmap != cachedBitmap && !watermarkBitmap.isRecycled) {
            watermarkBitmap.recycle()
        }
        return bitmap
    }
}
