/*
 * Builds a blurred copy of the bitmap through WallpaperStorage, then switches to the main
 * dispatcher to show it as the live background.
 */
package app.handlers

import android.graphics.Bitmap
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveBlurCoroutine(activity: LiveActivity, bitmap: Bitmap) {
                // A null copy ends the call and leaves the background unchanged.
                val copy = WallpaperStorage.blurredCopy(activity, bitmap) ?: return
                withContext(Dispatchers.Main) { LiveBackgroundImageCoroutine(activity, copy) }
}
