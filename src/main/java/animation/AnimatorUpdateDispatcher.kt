/*
 * Routes each frame of a ValueAnimator to one of six target kinds, chosen once by kind at
 * construction. It casts idx to the type that kind expects and reads the animated value as a Float
 * fraction.
 */
package animation

import alpha.AlphaTarget
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import com.live.wallpaper.theme.background.launcher.free.view.ProgressImageView
import fading.FadingView
import overlay.FadingOverlayView

// Applies the animated value to the target selected by kind.
class AnimatorUpdateDispatcher(val idx: Any, val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * The casts run on every update, so a mismatched kind and idx pair throws ClassCastException
     * on the first frame.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val v: Float = animator.animatedValue as Float
                val listener: ProgressListener = idx as ProgressListener
                // The integer alpha is scaled to 0..255 by truncation, so 0.5 gives 127; the
                // progress field keeps the raw fraction.
                listener.fadeTarget.alpha = (255.0f * v).toInt()
                listener.fadeProgress = v
            }
            1 -> {
                val view: FadingView = idx as FadingView
                view.fadeFraction = animator.animatedValue as Float
                // Only the dirty rectangle is redrawn, not the whole view.
                view.invalidate(view.dirtyRect)
            }
            2 -> {
                val d: Drawable = idx as Drawable
                val v: Float = animator.animatedValue as Float
                // Adding 0.5 rounds instead of truncating, so a fraction of 0.5 gives 128 rather
                // than 127.
                d.alpha = (255.0f * v + 0.5f).toInt()
            }
            3 -> {
                val value: Float = animator.animatedValue as Float
                val target: AlphaTarget = idx as AlphaTarget
                // View alpha is already a float, so the fraction is applied unscaled.
                target.fadeView.alpha = value
            }
            4 -> {
                val v: Float = animator.animatedValue as Float
                val idx: ProgressImageView = idx as ProgressImageView
                idx.progress = v
                idx.invalidate()
            }
            else -> {
                // Every kind outside 0 to 4 lands here, so idx must then be a FadingOverlayView.
                val overlayView: FadingOverlayView = idx as FadingOverlayView
                overlayView.fadeFraction = animator.animatedValue as Float
                overlayView.invalidate(overlayView.dirtyRect)
            }
        }
    }
}
