/*
 * Finishes a FullscreenPopupView animation. Every mode clears isAnimating and currentAnimator.
 * Mode 0 also hides the popup, resets the content's translationY and calls onDismiss, and any mode
 * other than 0 or 1 also clears ControllerConfig.isActive.
 */
package app.centercontroller2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.centercontroller.ControllerConfig
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView

class PopupAnimationEndListener(
    private val popupView: FullscreenPopupView,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                popupView.visibility = View.GONE
                popupView.isAnimating = false
                (popupView.binding.contentLayout as ConstraintLayout).translationY = 0f
                // onDismiss runs after the popup is hidden and its offset reset, so the callback
                // sees it at rest, but currentAnimator is still set while it runs.
                popupView.onDismiss?.invoke()
                popupView.currentAnimator = null
            }
            1 -> {
                popupView.isAnimating = false
                popupView.currentAnimator = null
            }
            else -> {
                popupView.isAnimating = false
                popupView.currentAnimator = null
                ControllerConfig.isActive = false
            }
        }
    }
}
