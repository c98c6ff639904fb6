/*
 * Stand-in for the image picker library's activity (com.github.dhaval2404:imagepicker, not served
 * here); see ImagePicker.kt beside it.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), GALLERY_REQUEST)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != GALLERY_REQUEST || resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                val file = process(uri)
                setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)).putExtra(ImagePicker.EXTRA_FILE_PATH, file.absolutePath))
            } catch (e: Exception) {
                setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.toString()))
            }
        }
        finish()
    }

    /** Crops, scales and compresses the picked image into a new file of the save folder. */
    private fun process(uri: Uri): File {
        var bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not an image: $uri")
        val cropX = intent.getFloatExtra(EXTRA_CROP_X, 0f)
        val cropY = intent.getFloatExtra(EXTRA_CROP_Y, 0f)
        if (cropX > 0 && cropY > 0) {
            // The largest centred part of the ratio cropX:cropY.
            val width = minOf(bitmap.width, (bitmap.height * cropX / cropY).toInt()).coerceAtLeast(1)
            val height = minOf(bitmap.height, (bitmap.width * cropY / cropX).toInt()).coerceAtLeast(1)
            // Crops the centre automatically here, while the library opens a crop screen where the
            // user picks the area.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }
        val maxWidth = intent.getIntExtra(EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(EXTRA_MAX_HEIGHT, 0)
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.width > maxWidth || bitmap.height > maxHeight)) {
            val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        // Lower JPEG qualities until the file fits under the limit (or the quality floor is reached).
        val maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0L)
        var quality = 100
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 10
        } while (maxSize > 0 && bytes.size > maxSize && quality > 0)
        val dir = intent.getStringExtra(EXTRA_SAVE_DIR)?.let { File(it) } ?: File(cacheDir, "image_picker")
        dir.mkdirs()
        return File(dir, "IMG_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
    }

    companion object {
        const val EXTRA_CROP_X = "extra.crop_x"
        const val EXTRA_CROP_Y = "extra.crop_y"
        const val EXTRA_MAX_SIZE = "extra.max_size"
        const val EXTRA_MAX_WIDTH = "extra.max_width"
        const val EXTRA_MAX_HEIGHT = "extra.max_height"
        const val EXTRA_SAVE_DIR = "extra.save_dir"
        private const val GALLERY_REQUEST = 4281
    }
}
