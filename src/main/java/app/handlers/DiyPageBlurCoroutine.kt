package app.handlers

import android.graphics.Bitmap
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Blurs a copy of the picture (Glide keeps its own) on the caller's dispatcher into the page's backdrop. */
suspend fun DiyPageBlurCoroutine(activity: DiyControlPageActivity, bitmap: Bitmap) {
    val blurred = WallpaperStorage.blurredCopy(activity.applicationContext, bitmap) ?: return
    withContext(Dispatchers.Main) { activity.backdrop.setImageBitmap(blurred) }
}
