package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.moloco.sdk.internal.publisher.F_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun wallpaperBlurCoroutine(activity: WallpaperActivity, bitmap: Bitmap) {
    F_2.k(activity, bitmap, 15f)
    // The preview runs on the main thread only after F_2.k has returned.
    withContext(Dispatchers.Main, WallpaperPreviewTask(activity, bitmap))
}
