/*
 * Drives one of two frame-by-frame animations, chosen by mode. Mode 0 moves a ConstraintLayout by
 * interpolating its translation between two points. Any other mode blends a colour into a
 * FillShapeDrawable alongside an AppBarLayout. The four constructor values are untyped and mean
 * different things in each mode, so the caller must pass the matching types or the casts in
 * onAnimationUpdate throw ClassCastException.
 */
package app.download2

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import drawable.FillShapeDrawable
import java.io.Serializable
import kotlin.jvm.internal.Ref

class MultiModeAnimatorUpdater(
    val target: ViewGroup,
    val startValue: Any,
    val endValue: Any,
    val startOffset: Any,
    val endOffset: Serializable,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when(mode) {
            0 -> {
                // Transition mode
                val fraction = valueAnimator.animatedFraction
                // In mode 0 all four values must be Ref.FloatRef holders read on every frame, so
                // changes made between frames apply at once; with startX 10, endX 30 and fraction
                // 0.5 the view sits at translationX 20.
                val startX = (startValue as Ref.FloatRef)
                val endX = (endValue as Ref.FloatRef)
                val startY = (startOffset as Ref.FloatRef)
                val endY = (endOffset as Ref.FloatRef)

                val animatedX = startX.element + (endX.element - startX.element) * fraction
                val animatedY = startY.element + (endY.element - startY.element) * fraction

                (target as ConstraintLayout).run {
                    translationX = animatedX
                    translationY = animatedY
                }
            }
            else -> {
                // Color mode
                val animatedValue = valueAnimator.animatedValue as Float
                // The animator must produce Float values, which are used directly as the
                // ArgbEvaluator fraction; only the default colours of both ColorStateLists are
                // blended, so state-specific colours play no part.
                val startColor = (startValue as ColorStateList).defaultColor
                val endColor = (endValue as ColorStateList).defaultColor
                val argbEvaluator = ArgbEvaluator()

                val interpolatedColor =
                    argbEvaluator.evaluate(animatedValue, startColor, endColor) as Int
                val colorStateList = ColorStateList.valueOf(interpolatedColor)

                // In colour mode startOffset must be the FillShapeDrawable that receives the
                // blended fill, and endOffset must be an Int for the comparison below.
                val background = startOffset as FillShapeDrawable
                background.setFillColor(colorStateList)
                (target as AppBarLayout).run {
                    if (u != null) {
                        val originalColor = v
                        if (originalColor != null && originalColor == (endOffset as Int)) {
                            u!!.setTint(interpolatedColor)
                        }
                    }
                    val listeners = q
                    if (!listeners.isEmpty()) {
                        for (listener in listeners) {
                            // no listener type is ever stored here, so any entry fails the cast
                            if (listener != null) {
                                throw ClassCastException()
                            }
                            if (background.drawableState.fillColor != null) {
                                throw NullPointerException()
                            }
                        }
                    }
                }
            }
        }
    }
}
