/*
 * Holds the now-playing details that the music widget shows, and hands out cover bitmaps. When no
 * cover is set, it falls back to a rounded default image and a blurred copy of it. The two getters
 * build those defaults lazily through initBitmapDefalut and keep them in this model for later
 * calls.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import android.util.TypedValue
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R

data class MusicWidgetInfoModel(
    var title: String? = "Unknown",
    var singer: String? = "Unknown",
    var pkgName: String? = null,
    var play: Boolean = false,
    var currentCover: Bitmap? = null,
    var blurCover: Bitmap? = null,
    var defalutCover: Bitmap? = null,
    var defalutBlurCoverCover: Bitmap? = null,
) {

    /**
     * Rebuilds both defaults when either is missing. The bg_widget_music drawable must be a
     * BitmapDrawable, or the cast throws.
     */
    fun initBitmapDefalut(context: Context) {
        if (defalutCover == null || defalutBlurCoverCover == null) {
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.bg_widget_music)
            val bitmapHome = (drawable as BitmapDrawable).bitmap
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the radius is 6dp. For example, a density
            // of 3.0 gives 18f, which becomes an 18px corner.
            val sizeBitmapRoundCorner = TypedValue.applyDimension(1, 6f, context.resources.displayMetrics)
            val cover = WallpaperStorage.roundCorners(bitmapHome, sizeBitmapRoundCorner.toInt())
            defalutCover = cover
            // The blur gets a mutable ARGB_8888 copy, so defalutCover itself is never passed to
            // blurBitmap.
            defalutBlurCoverCover = cover.copy(Bitmap.Config.ARGB_8888, true).also { WallpaperStorage.blurBitmap(context, it) }
        }
    }


    /**
     * The default is used only while blurCover is null. Any cover set later takes over on the next
     * call.
     */
    fun getBlurCover(context: Context): Bitmap? {

        if (blurCover == null) {
            initBitmapDefalut(context)
            return defalutBlurCoverCover
        }

        return blurCover
    }

    fun getCurrentCover(context: Context): Bitmap? {
        if (currentCover == null) {
            initBitmapDefalut(context)
            return defalutCover
        }
        return currentCover
    }
}
