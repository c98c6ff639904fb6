/*
 * Moves, scales and rotates an ImageView along straight lines between start and end values held in
 * shared Ref.FloatRef holders, read anew on every frame so that values changed between frames take
 * effect at once.
 */
package app.download2

import android.animation.ValueAnimator
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class ViewTransformUpdater(
    val view: ImageView,
    val startX: Ref.FloatRef,
    val endX: Ref.FloatRef,
    val startY: Ref.FloatRef,
    val endY: Ref.FloatRef,
    val startScale: Ref.FloatRef,
    val endScale: Ref.FloatRef,
    val startRotation: Ref.FloatRef,
    val endRotation: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val fraction = valueAnimator.animatedFraction
        
        view.translationX = startX.element + (endX.element - startX.element) * fraction
        view.translationY = startY.element + (endY.element - startY.element) * fraction
        
        // One factor drives both axes, so the view keeps its aspect ratio; halfway from 1.0 to 1.2
        // gives 1.1.
        val scale = startScale.element + (endScale.element - startScale.element) * fraction
        view.scaleX = scale
        view.scaleY = scale
        
        val rotation = startRotation.element + (endRotation.element - startRotation.element) * fraction
        view.rotation = rotation
    }
}
