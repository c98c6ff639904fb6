/*
 * Clips the image view's drawing to a rounded rectangle covering the whole view, using an outline
 * provider installed at construction together with outline clipping.
 */
package com.elbelix.plugin.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose picture is clipped to rounded corners ([cornerRadius], 8dp at first). */
class RoundedCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var cornerRadius: Float = 8 * resources.displayMetrics.density
        set(value) {
            field = value
            // The provider reads the radius only when the outline is requested, so without this
            // call a new radius would not show until something else invalidates the outline.
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
        clipToOutline = true
    }
}
