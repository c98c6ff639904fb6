package app.handlers

import android.graphics.Bitmap
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Blurs a copy of the picture (Glide keeps its own) on the caller's dispatcher; it goes behind the preview. */
suspend fun DiyPreviewBlurCoroutine(activity: DiyControlPreviewActivity, bitmap: Bitmap) {
    val blurred = WallpaperStorage.blurredCopy(activity.applicationContext, bitmap) ?: return
    withContext(Dispatchers.Main) { DiyPreviewBitmapCoroutine(activity, blurred) }
}
