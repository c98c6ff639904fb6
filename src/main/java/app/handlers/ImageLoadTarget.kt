/*
 * Receives image-load callbacks and routes them by kind to one of two fragments. For
 * DiyControlFragment, a success or a kind-1 failure clears imageTarget, loads the Uri again and
 * refreshes the preview. For kind 0, a success hides the loading animation and passes the bitmap
 * and activity to DiyImageResultCoroutine in an IO coroutine on the fragment's lifecycleScope, so
 * that work is cancelled when the fragment's lifecycle is destroyed.
 */
package app.handlers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.imageload.BitmapLoadTarget
import app.search.DiyControlFragment
import com.monti.lib.pag.PagAnimationImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0 serves DiyImageFragment (extra is its activity); other kinds serve DiyControlFragment (extra is a Uri).
class ImageLoadTarget(val fragment: Fragment, val extra: Any?, val kind: Int) : BitmapLoadTarget() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Only kind 1 acts on failure; kind 0 and kinds 2 or more ignore it.
        when (kind) {
            1 -> {
                val target = fragment as DiyControlFragment
                target.imageTarget = null
                target.loadImage(extra as Uri)
                DiyControlFragment.updatePreview(target)
            }
            else -> {}
        }
    }

    override fun onResourceReady(resource: Any) {
        // Throws if the resource is not a Bitmap.
        val bitmap = resource as Bitmap
        when (kind) {
            0 -> {
                val f = fragment as DiyImageFragment
                (f.binding.pagLoadingView as PagAnimationImageView).visibility = View.GONE
                val activity = extra as FragmentActivity
                f.lifecycleScope.launch(Dispatchers.IO) {
                    DiyImageResultCoroutine(activity, bitmap, f)
                }
            }

            else -> {
                val target = fragment as DiyControlFragment
                target.imageTarget = null
                target.loadImage(extra as Uri)
                DiyControlFragment.updatePreview(target)
            }
        }
    }
}
