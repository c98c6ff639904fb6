/*
 * Advances three independent random motions once per animator repeat. Each motion counts repeats
 * in its timer. When the count reaches its period, the timer resets, the old target becomes the
 * current value and a new random target is drawn, so a period of 3 changes targets on every third
 * repeat.
 */
package app.download2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class RepeatingMotionListener(
    val timerA: Ref.FloatRef,
    val periodA: Float,
    val valueA: Ref.FloatRef,
    val targetA: Ref.FloatRef,
    val startA: Ref.FloatRef,
    val endA: Ref.FloatRef,
    val timerB: Ref.FloatRef,
    val periodB: Float,
    val valueB: Ref.FloatRef,
    val targetB: Ref.FloatRef,
    val timerC: Ref.FloatRef,
    val periodC: Float,
    val valueC: Ref.FloatRef,
    val targetC: Ref.FloatRef
) : AnimatorListenerAdapter() {

    override fun onAnimationRepeat(animator: Animator) {
        // Repeating motion A
        timerA.element += 1f
        if (timerA.element >= periodA) {
            timerA.element = 0f
            valueA.element = targetA.element
            startA.element = endA.element
            // A targets fall in -1.5 to 1.5 because nextFloat is in 0 to 1; B stays within 0.99 to
            // 1.01 and C within -4 to 4.
            targetA.element = Random.nextFloat() * 1.5f * 2 - 1.5f
            endA.element = Random.nextFloat() * 1.5f * 2 - 1.5f
        }

        // Repeating motion B
        timerB.element += 1f
        if (timerB.element >= periodB) {
            timerB.element = 0f
            valueB.element = targetB.element
            targetB.element = Random.nextFloat() * 0.01f * 2 - 0.01f + 1f  // set new target
        }

        // Repeating motion C
        timerC.element += 1f
        if (timerC.element >= periodC) {
            timerC.element = 0f
            valueC.element = targetC.element
            targetC.element = Random.nextFloat() * 4.0f * 2 - 4.0f  // set new target
        }
    }
}
