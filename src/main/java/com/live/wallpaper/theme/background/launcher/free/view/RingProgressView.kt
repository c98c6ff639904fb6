/*
 * Draws a full grey circle and a blue arc over it, both with the same 10 dp stroke. The stroke is
 * inset so it stays inside the view.
 */
package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/** A ring: a grey track and, over it, an arc from the top for the share [setProgress] gives. */
class RingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var progress = 0f
        private set

    private val stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.rgb(0xE4, 0xE7, 0xEE)
    }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0x3D, 0x7B, 0xFF)
    }
    private val bounds = RectF()

    /** [fraction] from 0 to 1. */
    fun setProgress(fraction: Float) {
        // Out-of-range input is clamped: 1.5 becomes 1, and -0.2 becomes 0.
        progress = fraction.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = stroke / 2
        // Insetting by half the stroke keeps the stroke's outer edge within the view's width and
        // height.
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // The arc starts at -90 degrees (the top) and sweeps clockwise, so 0.25 sweeps 90 degrees,
        // to the right side. It is skipped at 0, where the round cap would still draw a dot.
        if (progress > 0f) canvas.drawArc(bounds, -90f, 360f * progress, false, arc)
    }
}
