/*
 * Moves the popup's content: on each animation frame, the animator's current value becomes the
 * content layout's translationY, and every mode does the same.
 */
package app.centercontroller2

import android.animation.ValueAnimator

import androidx.constraintlayout.widget.ConstraintLayout

import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView

class PopupTranslationListener(
    private val popupView: FullscreenPopupView,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // animatedValue is cast to Float, so the animator must produce floats, for example one
            // from ValueAnimator.ofFloat; an int animator would throw ClassCastException.
            0 -> {
                (popupView.binding.contentLayout as ConstraintLayout).translationY = animation.animatedValue as Float
            }
            1 -> {
                (popupView.binding.contentLayout as ConstraintLayout).translationY = animation.animatedValue as Float
            }
            else -> {
                (popupView.binding.contentLayout as ConstraintLayout).translationY = animation.animatedValue as Float
            }
        }
    }
}
