/*
 * Sets the bitmap on the live background image view; this must run on the main thread, as
 * LiveBlurCoroutine ensures.
 */
package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity

fun LiveBackgroundImageCoroutine(activity: LiveActivity, bitmap: Bitmap) {
                activity.binding.backgroundImage.setImageBitmap(bitmap)
}
