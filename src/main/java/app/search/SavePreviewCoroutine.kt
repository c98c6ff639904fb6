/*
 * Saves the current DIY control setup into a new storage folder named from the clock. It snapshots
 * the fragment's shape, alpha, colors and background, then writes the background, an optional JPEG
 * preview and a JSON config into that folder. It returns the folder id, or an empty string when
 * any of the file work throws.
 */
package app.search

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import app.centercontroller.ControllerConfig
import app.download2.WallpaperStorage
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.plugin.model.DiyControlStorageConfig
import java.io.File
import java.io.FileOutputStream

class SavePreviewCoroutine(
    activity: FragmentActivity,
    fragment: DiyControlFragment,
    previewBitmap: Bitmap?,
) {
    private val activity = activity
    private val fragment = fragment
    private val previewBitmap = previewBitmap

    /**
     * Saves the current DIY control setup and returns its folder name, or "" on failure.
     */
    suspend operator fun invoke(): String {
        // The snapshot is built outside the try, so a failure while reading the fragment reaches
        // the caller instead of becoming an empty result.
        val previewConfig = DiyControlPreviewConfig(
            fragment.shape,
            fragment.svgAlpha,
            fragment.svgBaseColor,
            fragment.fontColor,
            fragment.background
        )

        val fileId = try {
            // The id is "diy_" followed by the current epoch milliseconds, and it names both the
            // folder and the returned value.
            val id = "diy_" + System.currentTimeMillis()
            val dir = WallpaperStorage.getControlDiyFile(activity, id)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            ControllerConfig.saveBackground(activity, previewConfig.background, dir)
            // The preview is written only when a bitmap was given, at JPEG quality 100; use closes
            // the stream even if compress throws.
            if (previewBitmap != null) {
                FileOutputStream(File(dir, "preview.jpg")).use { out: FileOutputStream ->
                    previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
            }
            val storageConfig = DiyControlStorageConfig.fromPreviewConfig(
                previewConfig
            )
            // Gson serializes the storage form of the config, not the preview form.
            val json = Gson().toJson(storageConfig)
            val path = File(dir, "diy_user_config.json").absolutePath
            WallpaperStorage.writeTextFile(activity, json, path)
            // The id is returned only after every write has finished. An exception at any later
            // step returns "" and leaves the folder that was already created.
            id
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        return fileId
    }
}
