/*
 * Compresses the bitmap to a JPEG at quality 100 and saves it in the AI directory, named after the
 * activity's user resource key. On success the saved file goes to AiFileSendTask on the main
 * thread. Any exception instead prints its trace and shows a toast there.
 */
package app.handlers

import android.graphics.Bitmap
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import app.download2.WallpaperStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

suspend fun aiImageSaveCoroutine(activity: AIActivity, bitmap: Bitmap) {
    var fileOutputStream: FileOutputStream? = null
    val file = File(WallpaperStorage.getAiDir(activity))
    try {
        if (!file.exists()) {
            file.mkdirs()
        }
        val file2 = File(file, "${activity.userInfo.resKey}.jpg")
        fileOutputStream = FileOutputStream(file2)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, AiFileSendTask(activity, file2, null) as suspend CoroutineScope.() -> Unit)
    } catch (e2: Exception) {
        e2.printStackTrace()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, AiActivityToast(activity, null) as suspend CoroutineScope.() -> Unit)
    } finally {
        // This runs after both success and failure, so the stream is closed and the loading UI
        // comes back even when saving throws.
        fileOutputStream?.close()
        withContext(Dispatchers.Main) {
            aiLoadingHideCoroutine(activity)
        }
    }
}
