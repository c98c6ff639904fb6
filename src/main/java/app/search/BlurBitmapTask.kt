package app.search

import android.content.Context
import android.graphics.Bitmap

import app.download2.WallpaperStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiyControlFragment.blurBackground(bitmap: Bitmap) {
    // Without an activity, nothing is blurred or delivered.
    val context: Context = activity ?: return
    val applicationContext: Context = context.applicationContext ?: return
    // Blurs a mutable copy in place; on failure the copy is recycled and null is delivered.
    val blurred: Bitmap? = try {
        // Only the copy is blurred; the caller's bitmap stays unchanged.
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        try {
            WallpaperStorage.blurBitmap(applicationContext, copy!!)
            copy
        } catch (e: Throwable) {
            if (!copy.isRecycled) {
                runCatching { copy.recycle() }
            }
            null
        }
    } catch (e: Throwable) {
        null
    }
    // Runs on the main thread with null if copying or blurring failed.
    withContext(Dispatchers.Main) {
        // BlurTask: the blurred copy becomes the background (the view may be gone by now)
        if (blurred == null || view == null) return@withContext
        recycleBitmap()
        blurBitmap = blurred
        background = blurred
        backgroundBlurred = true
        updateBackgroundIcon()
        pushPreview()
        pushConfigToHost()
    }
}
