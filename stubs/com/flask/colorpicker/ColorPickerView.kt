/*
 * Stand-in for the colour wheel of the colour-picker library com.github.QuadFlask:colorpicker (not
 * served here): a wheel of hues (angle) and saturation (distance from the centre) at full
 * brightness; a touch picks the colour under the finger and tells the listeners, as the library's
 * view does.
 */
package com.flask.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

fun interface OnColorSelectedListener {
    fun onColorSelected(selectedColor: Int)
}

class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val listeners = mutableListOf<OnColorSelectedListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun addOnColorSelectedListener(listener: OnColorSelectedListener) {
        listeners.add(listener)
    }

    /** The colour at ([x], [y]): its hue from the angle round the centre, its saturation from the distance. */
    fun colorAt(x: Float, y: Float): Int {
        val radius = min(width, height) / 2f
        val dx = x - width / 2f
        val dy = y - height / 2f
        val hue = ((Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360).toFloat()
        val saturation = if (radius > 0) min(1f, hypot(dx, dy) / radius) else 0f
        return Color.HSVToColor(floatArrayOf(hue, saturation, 1f))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f
        if (radius <= 0) return
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360, 1f, 1f)) }
        paint.shader = ComposeShader(
            SweepGradient(cx, cy, hues, null),
            RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP),
            PorterDuff.Mode.SRC_OVER,
        )
        canvas.drawCircle(cx, cy, radius, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) {
            val color = colorAt(event.x, event.y)
            listeners.forEach { it.onColorSelected(color) }
        }
        return true
    }
}
