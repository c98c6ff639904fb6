package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.download2.WallpaperStorage
import app.handlers.WallpaperPreviewFinishAction
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full-screen preview of a still wallpaper, opened for a result (request code 101) by a list in
 * preview mode (BaseSourceFragment.previewMode).
 *
 * Extra "EXTRA_WALLPAPER": the SourceBrief of the wallpaper. Its image is the file under
 * WallpaperStorage's wallpaper folder named by its storage key; when that file is missing, the
 * package at the brief's packageUrl (a zip) is first fetched and its image taken out into that place.
 * Result: RESULT_OK with the file's Uri as the Intent's data (and the brief under
 * "EXTRA_WALLPAPER") when the user takes the wallpaper; RESULT_CANCELED on back. When the image
 * can't be had, the screen shows the load-failed toast and closes (WallpaperPreviewFinishAction).
 */
class WallpaperPreviewActivity : BaseActivity() {

    /** True while the wallpaper is being loaded; the apply button does nothing meanwhile. */
    @JvmField
    var inProgress = false

    var brief: SourceBrief? = null

    /** The local file shown, once loaded. */
    var wallpaperFile: File? = null

    lateinit var previewImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        previewImage = findViewById<ImageView>(R.id.previewImage)!!
        findViewById<View>(R.id.applyButton)!!.setOnClickListener { onApplyClick() }
        val brief = intent?.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief
        this.brief = brief
        inProgress = true
        lifecycleScope.launch { loadData(brief) }
    }

    /** Loads the wallpaper off the main thread and shows it, or closes the screen on failure. */
    private suspend fun loadData(brief: SourceBrief?) {
        val file = brief?.let { WallpaperStorage.getWallpaperImage(this, it.storageKey) }
        val size = resources.displayMetrics
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            runCatching {
                val glide = Glide.with(applicationContext)
                if (file != null && !file.isFile) {
                    val url = brief.packageUrl
                    if (!url.isNullOrEmpty()) {
                        // The package is a zip: its image becomes the wallpaper file, as in WallpaperDownloadCallback.
                        val zip = glide.asFile().load(url).submit().get()
                        WallpaperStorage.extractMediaFromZip(zip.path, WallpaperStorage.getWallpaperDir(applicationContext), brief.storageKey)
                    }
                }
                file?.takeIf { it.isFile }?.let {
                    glide.asBitmap().load(it).submit(size.widthPixels, size.heightPixels).get()
                }
            }.getOrNull()
        }
        if (bitmap == null) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, WallpaperPreviewFinishAction(this, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        wallpaperFile = file
        previewImage.setImageBitmap(bitmap)
        inProgress = false
    }

    /** Hands the shown wallpaper back to the caller. */
    fun onApplyClick() {
        val file = wallpaperFile
        if (inProgress || file == null) return
        val data = Intent().setData(Uri.fromFile(file)).putExtra("EXTRA_WALLPAPER", brief)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
