/*
 * Stand-in for the image picker library com.github.dhaval2404:imagepicker (not served here): the
 * builder the app calls and ImagePickerActivity, which picks an image from the gallery, crops it
 * to the asked ratio, scales it into the largest size, compresses it under the byte limit, saves
 * it in the asked folder and returns its Uri to the caller's onActivityResult, as the library
 * does. See README, "Widgets: the DIY widget".
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

object ImagePicker {
    /** The request code of the result that start() asks for. */
    const val REQUEST_CODE = 2404

    /** The result code of a pick that failed; getError tells why. */
    const val RESULT_ERROR = 64

    const val EXTRA_ERROR = "extra.error"
    const val EXTRA_FILE_PATH = "extra.file_path"

    fun with(activity: Activity) = Builder(activity)

    fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

    class Builder(private val activity: Activity) {
        private var cropX = 0f
        private var cropY = 0f
        private var maxSize = 0L
        private var maxWidth = 0
        private var maxHeight = 0
        private var saveDir: String? = null

        /** Images come from the gallery only (the stand-in has no camera source). */
        fun galleryOnly() = this

        /** Crops the image to the ratio [x]:[y]. */
        fun crop(x: Float, y: Float) = apply { cropX = x; cropY = y }

        /** Compresses the image to at most [maxSize] KB. */
        fun compress(maxSize: Int) = apply { this.maxSize = maxSize * 1024L }

        /** Scales the image down to fit [width] x [height] pixels. */
        fun maxResultSize(width: Int, height: Int) = apply { maxWidth = width; maxHeight = height }

        /** Saves the image in the folder [path]. */
        fun saveDir(path: String) = apply { saveDir = path }

        fun start() {
            val intent = Intent(activity, ImagePickerActivity::class.java)
                .putExtra(ImagePickerActivity.EXTRA_CROP_X, cropX)
                .putExtra(ImagePickerActivity.EXTRA_CROP_Y, cropY)
                .putExtra(ImagePickerActivity.EXTRA_MAX_SIZE, maxSize)
                .putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, maxHeight)
                .putExtra(ImagePickerActivity.EXTRA_SAVE_DIR, saveDir)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
