package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity

/**
 * Sets the bitmap on a view, so it must run on the main thread.
 */
suspend fun wallpaperPreviewTask(activity: WallpaperActivity, bitmap: Bitmap) {
    // The blurred thumbnail only stands in until the wallpaper itself is loaded.
    if (activity.loaded) return
    val previewImage = activity.binding.previewImage
    previewImage.setImageBitmap(bitmap)
}
