package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.TypedValue
import androidx.core.content.ContextCompat
import java.io.File

/** What the cleanup screens share: the media permission, the disk size, the kinds of files. */
object CleanupUtils {
    /** The disk's size from StatFs, measured once; negative until then. */
    @JvmField
    var totalStorageBytes = -1L

    private val imageTypes = setOf("jpg", "jpeg", "png", "webp", "heic", "bmp")
    private val videoTypes = setOf("mp4", "3gp", "mkv", "webm", "mov", "m4v")

    /** Read access to photos and videos (API 33+), else to the shared storage. */
    @JvmStatic
    fun hasMediaPermission(context: Context): Boolean {
        val needed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return needed.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun isImage(file: File) = file.extension.lowercase() in imageTypes

    fun isVideo(file: File) = file.extension.lowercase() in videoTypes

    /** [file]'s picture, halved until its longer side is below twice [maxSide]; null if unreadable. */
    fun decodeSampled(file: File, maxSide: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** The height of the status bar, at least 24dp: what a screen drawn under it keeps clear. */
    fun statusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val floor = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, res.displayMetrics).toInt()
        return maxOf(floor, if (id > 0) res.getDimensionPixelSize(id) else 0)
    }
}
