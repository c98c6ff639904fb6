/*
 * Sends a finished image load to one of several screens, chosen by the integer type given at
 * construction. Type 0 shows the bitmap in the AI screen on the calling thread. Types 1 to 5, and
 * any type outside 0 to 6, pass the bitmap to a blur coroutine on the IO dispatcher. Type 6 sets a
 * drawable as a view's background. The target is held as Any and cast for each type, so a
 * mismatched type and target throw ClassCastException when the image arrives.
 */
package app.handlers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import app.callbacks3.DispatchClickListener
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.imageload.ImageTarget
import app.search.blurBackground
import app.search.DiyControlFragment
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPageActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target must match type: AIActivity for 0, the DIY editor, page and preview activities for 1 to
 * 3, LiveActivity for 4, WallpaperActivity for 5, a View for 6, and DiyControlFragment otherwise.
 * resource must be a Bitmap for every type except 6, which needs a Drawable.
 */
class ImageResultHandler(private val target: Any, private val type: Int) : ImageTarget() {

    override fun onResourceReady(resource: Any?) {
        when (type) {
            0 -> {
                val bitmap = resource as Bitmap
                val activity = target as AIActivity
                activity.binding.progressView.setVisibility(View.GONE)
                activity.binding.placeholderView.setVisibility(View.GONE)
                activity.binding.aiImg.setImageBitmap(bitmap)
                // The generate button keeps the listener the screen gave it (AiClickListener, which no file defines, stood here).
                activity.onImageShown(bitmap)
                // The listener holds this bitmap, so each successful load replaces the earlier
                // listener with one bound to the newest image.
                activity.binding.actionButton.setOnClickListener(DispatchClickListener(9, activity, bitmap))
            }
            1 -> {
                val bitmap1 = resource as Bitmap
                val activity1 = target as DiyControlEditorActivity
                // The blur runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed before it finishes.
                activity1.lifecycleScope.launch(Dispatchers.IO) {
                    DiyEditorBlurCoroutine(activity1, bitmap1)
                }
            }
            2 -> {
                val bitmap2 = resource as Bitmap
                val activity2 = target as DiyControlPageActivity
                activity2.lifecycleScope.launch(Dispatchers.IO) {
                    DiyPageBlurCoroutine(activity2, bitmap2)
                }
            }
            3 -> {
                val bitmap3 = resource as Bitmap
                val activity3 = target as DiyControlPreviewActivity
                // For types 3 to 5 the loading animation is hidden at once on this thread, before
                // the blur starts; types 1 and 2 touch no views here.
                activity3.binding.animationView.setVisibility(View.GONE)
                activity3.lifecycleScope.launch(Dispatchers.IO) {
                    DiyPreviewBlurCoroutine(activity3, bitmap3)
                }
            }
            4 -> {
                val bitmap4 = resource as Bitmap
                val activity4 = target as LiveActivity
                activity4.binding.animationView.setVisibility(View.GONE)
                activity4.lifecycleScope.launch(Dispatchers.IO) {
                    LiveBlurCoroutine(activity4, bitmap4)
                }
            }
            5 -> {
                val bitmap5 = resource as Bitmap
                val activity5 = target as WallpaperActivity
                activity5.binding.animationView.setVisibility(View.GONE)
                activity5.lifecycleScope.launch(Dispatchers.IO) {
                    wallpaperBlurCoroutine(activity5, bitmap5)
                }
            }
            6 -> {
                val drawable = resource as Drawable
                (target as View).setBackground(drawable)
            }
            else -> {
                // This branch takes every type other than 0 to 6, for example 7 or -1.
                val bitmap6 = resource as Bitmap
                val fragment = target as DiyControlFragment
                // A fragment with no view is skipped, because getViewLifecycleOwner throws when
                // there is no view. The blur is tied to the view's lifecycle, so it stops when the
                // view is destroyed.
                if (fragment.getView() != null) {
                    if (fragment.isAdded()) {
                        fragment.getViewLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
                            fragment.blurBackground(bitmap6)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the AI screen reacts to a failure: it swaps the image for the hint, the retry button
     * and the error text. Every other type ignores the failure.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (type) {
            0 -> {
                val activity = target as AIActivity
                activity.binding.imgHint.setVisibility(View.VISIBLE)
                activity.binding.aiImg.setVisibility(View.GONE)
                activity.binding.btnTry.setVisibility(View.VISIBLE)
                activity.binding.hint1.setVisibility(View.VISIBLE)
                activity.showError()
                activity.binding.hint1.setTextSize(14.0f)
                activity.binding.hint1.setTextColor(ContextCompat.getColor(activity, 2131099682))
                activity.binding.hint1.setText(activity.getResources().getString(2132017732))
            }
        }
    }

    override fun onLoadCleared(placeholderDrawable: Drawable?) {
        // Type 6 puts the placeholder back so the view no longer draws the cleared drawable; other
        // types ignore the clear.
        when (type) {
            6 -> (target as View).setBackground(placeholderDrawable)
            0, 1, 2, 3, 4, 5 -> {
            }
        }
    }
}
