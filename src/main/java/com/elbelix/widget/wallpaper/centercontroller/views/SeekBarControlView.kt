package com.elbelix.widget.wallpaper.centercontroller.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.centercontroller.CenterControllerUtils

/**
 * A vertical slider tile (brightness, volume): its background, the filled part up to the value and
 * the icon (the mute icon at 0). Dragging sets the value and tells the progress listener; a long
 * press goes to the long-click listener.
 */
class SeekBarControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // a ViewGroup (the bindings hold it as one) that draws the slider itself
        setWillNotDraw(false)
    }

    var current = 0
        private set
    var max = 100
        private set
    private var interactionEnabled = true
    private var icon: Drawable? = null
    private var muteIcon: Drawable? = null
    private var progressDrawable: Drawable? = null
    private var backgroundDrawable: Drawable? = null
    private var progressListener: ((Int) -> Unit)? = null

    fun setInteractionEnabled(enabled: Boolean) {
        interactionEnabled = enabled
    }

    fun setupIcons(icon: Any?, muteIcon: Any?, progress: Any?, background: Any?, current: Int, max: Int) {
        this.icon = CenterControllerUtils.toDrawable(icon, context)
        this.muteIcon = CenterControllerUtils.toDrawable(muteIcon, context)
        this.progressDrawable = CenterControllerUtils.toDrawable(progress, context)
        this.backgroundDrawable = CenterControllerUtils.toDrawable(background, context)
        this.max = if (max > 0) max else 1
        this.current = current.coerceIn(0, this.max)
        invalidate()
    }

    /** The DIY look: icons of resources and the two tinted slide drawables of the given size. */
    fun setupSlider(iconLeft: Int, iconRight: Int, drawableSelected: Drawable?, drawableUnselected: Drawable?, drawableHeightDp: Int, drawableWidthDp: Int) {
        icon = ContextCompat.getDrawable(context, iconLeft)
        muteIcon = ContextCompat.getDrawable(context, iconRight)
        progressDrawable = drawableSelected
        backgroundDrawable = drawableUnselected
        minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawableHeightDp.toFloat(), resources.displayMetrics).toInt()
        minimumWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawableWidthDp.toFloat(), resources.displayMetrics).toInt()
        invalidate()
    }

    fun setOnSeekBarLongClickListener(listener: OnLongClickListener) = setOnLongClickListener(listener)

    fun setProgressListener(listener: (Int) -> Unit) {
        progressListener = listener
    }

    /** Sets the value as a drag to it does. */
    fun setProgress(value: Int) {
        current = value.coerceIn(0, max)
        invalidate()
        progressListener?.invoke(current)
    }

    fun refresh() = invalidate()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!interactionEnabled) return false
        if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_UP) {
            if (height > 0) setProgress(((height - event.y) / height * max).toInt())
        }
        return super.onTouchEvent(event) || true
    }

    override fun onDraw(canvas: Canvas) {
        backgroundDrawable?.apply { setBounds(0, 0, width, height); draw(canvas) }
        val top = height - height * current / max
        progressDrawable?.apply { setBounds(0, top, width, height); draw(canvas) }
        val shown = if (current == 0 && muteIcon != null) muteIcon else icon
        shown?.apply {
            val size = minOf(width, height) / 3
            val left = (width - size) / 2
            setBounds(left, height - size * 3 / 2, left + size, height - size / 2)
            draw(canvas)
        }
    }
}
