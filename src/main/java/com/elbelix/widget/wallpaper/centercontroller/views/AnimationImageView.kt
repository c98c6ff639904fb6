package com.elbelix.widget.wallpaper.centercontroller.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.centercontroller.CenterControllerUtils
import com.elbelix.widget.wallpaper.centercontroller.models.ControllerVisualLayer

/**
 * A switch tile's image: it shows the open or the closed layer (icon on its background). A tap's
 * [playAnimation] turns it over to the other layer and then tells the listener. The layers' open
 * and close animations (libpag files) are not played here: no PAG renderer is built.
 */
class AnimationImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var openLayer = ControllerVisualLayer()
    private var closeLayer = ControllerVisualLayer()
    var open = false
        private set
    private var listener: ((Boolean) -> Unit)? = null

    /** The DIY do-not-disturb label, selected and not ([0], [1]), drawn in place of the icon. */
    var diyBitmaps: List<Bitmap>? = null
        set(value) { field = value; show() }

    fun setVisualLayers(openLayer: ControllerVisualLayer, closeLayer: ControllerVisualLayer) {
        this.openLayer = openLayer
        this.closeLayer = closeLayer
    }

    /** Shows the state [open]; [path] is the layer's animation file. */
    fun setAnimationPath(path: String?, open: Boolean) {
        this.open = open
        show()
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun playAnimation() {
        open = !open
        show()
        listener?.invoke(open)
    }

    private fun show() {
        val bitmaps = diyBitmaps
        if (bitmaps != null && bitmaps.size == 2) {
            setImageBitmap(if (open) bitmaps[0] else bitmaps[1])
            CenterControllerUtils.setBackgroundImage(this, (if (open) openLayer else closeLayer).background)
        } else {
            CenterControllerUtils.applyVisualLayer(this, if (open) openLayer else closeLayer)
        }
    }
}
