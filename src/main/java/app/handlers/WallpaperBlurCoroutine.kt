package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import app.download2.WallpaperStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun wallpaperBlurCoroutine(activity: WallpaperActivity, bitmap: Bitmap) {
    val copy = WallpaperStorage.blurredCopy(activity, bitmap) ?: return
    // The preview runs on the main thread only after the blur has returned.
    withContext(Dispatchers.Main) { wallpaperPreviewTask(activity, copy) }
}
