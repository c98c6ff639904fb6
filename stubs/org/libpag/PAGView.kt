/*
 * Stand-in for libpag's PAGView (com.tencent.tav:libpag, a native animation renderer that is not
 * served here). It keeps the file path, repeat count and playing state the app sets, and draws a
 * plain placeholder shape where the animation would play. While listeners are added, play() runs
 * the progress from 0 to 1 over a second per repeat and reports it to them.
 */
package org.libpag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

open class PAGView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Path of the animation file, e.g. "assets://pag/subscribe.pag". */
    var path: String? = null

    var repeatCount: Int = 1
        private set

    var isPlaying: Boolean = false
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0x6A, 0x4C, 0xFF) }
    private val bounds = RectF()

    /** 0 or less loops forever. */
    fun setRepeatCount(count: Int) {
        repeatCount = count
    }

    /** How far the animation has played, from 0 to 1. */
    var progress: Double = 0.0
        private set

    private val viewListeners = ArrayList<PAGViewListener>()
    private var animator: ValueAnimator? = null

    fun addListener(listener: PAGViewListener) {
        viewListeners.add(listener)
    }

    fun removeListener(listener: PAGViewListener) {
        viewListeners.remove(listener)
    }

    fun play() {
        isPlaying = true
        invalidate()
        if (viewListeners.isEmpty()) return
        val view = this
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000L
            repeatCount = if (view.repeatCount <= 0) ValueAnimator.INFINITE else view.repeatCount - 1
            addUpdateListener { animator ->
                progress = (animator.animatedValue as Float).toDouble()
                viewListeners.toList().forEach { it.onAnimationUpdate(view) }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = viewListeners.toList().forEach { it.onAnimationStart(view) }
                override fun onAnimationRepeat(animation: Animator) = viewListeners.toList().forEach { it.onAnimationRepeat(view) }
                override fun onAnimationCancel(animation: Animator) = viewListeners.toList().forEach { it.onAnimationCancel(view) }
                override fun onAnimationEnd(animation: Animator) {
                    if (!isPlaying) return
                    isPlaying = false
                    viewListeners.toList().forEach { it.onAnimationEnd(view) }
                }
            })
            start()
        }
    }

    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        animator?.cancel()
        animator = null
        invalidate()
    }

    /** Playback events, sent while the placeholder's progress runs. */
    interface PAGViewListener {
        fun onAnimationStart(view: PAGView?)
        fun onAnimationEnd(view: PAGView?)
        fun onAnimationCancel(view: PAGView?)
        fun onAnimationRepeat(view: PAGView?)
        fun onAnimationUpdate(view: PAGView?)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val radius = minOf(width, height) / 6f
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }
}
