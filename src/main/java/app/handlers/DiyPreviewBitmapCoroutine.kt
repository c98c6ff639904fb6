/*
 * Puts a bitmap into the DIY control preview image, but skips it once the activity is finishing or
 * destroyed.
 */
package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity

fun DiyPreviewBitmapCoroutine(activity: DiyControlPreviewActivity, bitmap: Bitmap) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.binding.previewImage.setImageBitmap(bitmap)
            }
}
