/*
 * Fills the text paint with a horizontal LinearGradient that runs from x 0 to the view's width.
 * Setting gradient or any size change rebuilds the shader, because its end point depends on the
 * width.
 */
package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.TextGradient

/** A text view whose letters are filled with a left-to-right gradient once one is set. */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var gradient: TextGradient? = null
        set(value) {
            field = value
            applyShader()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShader()
    }

    private fun applyShader() {
        val g = gradient
        // With no gradient, or before layout while the width is 0, the shader is cleared and the
        // text draws in its plain color.
        paint.shader = if (g == null || width == 0) null
        else LinearGradient(0f, 0f, width.toFloat(), 0f, g.startColor, g.endColor, Shader.TileMode.CLAMP)
        invalidate()
    }
}
