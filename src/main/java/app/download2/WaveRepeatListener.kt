/*
 * On each animator repeat both values jump to their previous targets, and new targets are drawn in
 * -2 to 2, giving two random channels that change once per cycle.
 */
package app.download2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class WaveRepeatListener(
    val valueA: Ref.FloatRef,
    val targetA: Ref.FloatRef,
    val valueB: Ref.FloatRef,
    val targetB: Ref.FloatRef
) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        valueA.element = targetA.element
        valueB.element = targetB.element
        targetA.element = Random.nextFloat() * 2.0f * 2 - 2.0f
        targetB.element = Random.nextFloat() * 2.0f * 2 - 2.0f
    }
}
