/*
 * Draws a ring made of a filled disc, a stroked arc whose length follows percent, and the integer
 * number centred inside it. updateBounds computes the geometry (outerRect, innerRect,
 * centerX/centerY and the text size) and runs again whenever the size or the stroke width changes;
 * onDraw only reads these values. applyStyle changes colours, font and stroke from a
 * ProgressUpdate and then recomputes the bounds. Animation timing lives in animState, which
 * setDuration resets; restartAnimation posts a frame task to FrameScheduler to drive it.
 */
package progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View

import app.icons.IconResources
import app.icons.ProgressRenderer

import styles.ProgressUpdate

import java.util.concurrent.atomic.AtomicBoolean

class CircularProgressView(context: Context) : View(context), ProgressRenderer {
    @JvmField val fillPaint: Paint
    @JvmField val strokePaint: Paint
    @JvmField val textPaint: Paint
    /**
     * Pending frame task posted by restartAnimation, kept so the next restart can cancel it before
     * posting another.
     */
    @JvmField var frameTask: AiLockDialogListener? = null
    @JvmField val outerRect = RectF()
    @JvmField val innerRect = RectF()

    /**
     * Starts inactive with zero duration; setDuration and restartAnimation fill in the timing.
     */
    @JvmField val animState = AnimationState().apply {
        active = false
        duration = 0
        elapsed = 0
        startTime = 0
    }
    /**
     * When set, restartAnimation returns right after cancelling and leaves animState inactive
     * instead of posting a new task.
     */
    @JvmField val running = AtomicBoolean(false)

    /**
     * Drawn as text in the centre; while it is 0, onDraw draws nothing at all, not even the disc.
     */
    @JvmField var number = 0
    /**
     * Share of the ring left empty: the arc sweeps 360 minus percent*3.6 degrees, so the default
     * of 100 draws no arc.
     */
    @JvmField var percent = 100.0f
    /**
     * Sign of the sweep: -1, which is the default and what setClockwise(true) gives, makes the
     * sweep negative, and 1 makes it positive.
     */
    @JvmField var direction: Byte = -1

    @JvmField var listener: ProgressListener? = null
    @JvmField var onlyVisibleWork = false
    @JvmField var centerX = 0.0f
    @JvmField var centerY = 0.0f
    @JvmField var strokeWidth = 0.0f

    init {
        fillPaint = Paint(1).apply {
            color = IconResources.dimColor
            style = Paint.Style.FILL
        }
        strokePaint = Paint(1).apply {
            color = IconResources.highlightColor
            style = Paint.Style.STROKE
        }
        textPaint = Paint(1).apply {
            color = IconResources.highlightColor
            style = Paint.Style.FILL
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }

        this.setLayerType(LAYER_TYPE_SOFTWARE, null as Paint?)

        // These centre values are provisional, because updateBounds below replaces them with the
        // centre of outerRect.
        val x = units.Base64Decoder.dpToPx(context, 54.0f).toFloat()
        centerX = x
        val y = units.Base64Decoder.dpToPx(context, 54.0f).toFloat()
        centerY = y
        val strokeWidthValue = units.Base64Decoder.dpToPx(context, 3.0f).toFloat()
        strokeWidth = strokeWidthValue
        strokePaint.strokeWidth = strokeWidth

        // Width and height are still 0 before layout, so onSizeChanged repeats this once real
        // dimensions arrive.
        updateBounds()
    }

    fun updateBounds() {
        // Side of the largest square that fits inside the padding, e.g. 120x100 with 10 padding on
        // each side gives min(100, 80) = 80.
        val availableSize = (Math.min(
            this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
            this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()
        )).toFloat()

        // Centres that square in the whole view rather than in the padded area, so uneven padding
        // still gives a centred ring.
        val left = (this.getWidth().toFloat() - availableSize) / 2.0f
        val top = (this.getHeight().toFloat() - availableSize) / 2.0f

        outerRect.set(left, top, left + availableSize, top + availableSize)
        centerX = outerRect.centerX()
        centerY = outerRect.centerY()

        // Insetting by half the stroke width keeps the stroked arc, which straddles its path,
        // inside outerRect.
        val half = strokeWidth / 2.0f
        innerRect.set(
            outerRect.left + half,
            outerRect.top + half,
            outerRect.right - half,
            outerRect.bottom - half
        )

        // Text fits the square inscribed in the inner circle
        val diameter = outerRect.width() - strokeWidth * 2.0f
        // 0.70710677 is 1/√2, which turns a diameter into the side of the inscribed square; e.g. a
        // 108 px ring with a 3 px stroke gives 102 * 0.707 ≈ 72.1, and so a text size of about
        // 64.9.
        val radiusForText = diameter * 0.70710677f
        textPaint.textSize = radiusForText * 0.9f
    }

    fun setClockwise(isClockwise: Boolean) {
        direction = if (isClockwise) -1 else 1
    }

    /**
     * Restarts timing from now with zero elapsed time, using the monotonic elapsedRealtime clock;
     * this does not post a frame task itself.
     */
    fun setDuration(durationMillis: Long) {
        animState.let { anim ->
            anim.duration = durationMillis
            anim.elapsed = 0
            anim.startTime = SystemClock.elapsedRealtime()
        }
    }

    fun setListener(listener: ProgressListener?) {
        this.listener = listener
    }

    fun setOnlyVisibleWork(onlyVisible: Boolean) {
        this.onlyVisibleWork = onlyVisible
    }

    /**
     * A null field in the update leaves the current value in place; updateBounds runs last because
     * the stroke width feeds innerRect and the text size.
     */
    override fun applyStyle(update: ProgressUpdate) {
        val font = update.font
        if (font != null) {
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, font.typefaceStyle())
        }

        val background = update.backgroundColor
        if (background != null) {
            fillPaint.color = background
        }

        val ctx = context
        val widthDp = update.strokeWidthDp
        val widthPx = if (widthDp != null) units.Base64Decoder.dpToPx(ctx, widthDp) else null

        if (widthPx != null) {
            strokeWidth = widthPx.toFloat()
            strokePaint.strokeWidth = strokeWidth
        }

        val strokeColor = update.strokeColor
        if (strokeColor != null) {
            strokePaint.color = strokeColor
        }

        updateBounds()
    }

    /**
     * Cancels any queued frame task first so a restart does not leave the old one pending, then
     * posts a fresh one 16 ms later unless running is set.
     */
    fun restartAnimation() {
        animState.active = false

        frameTask?.let { task ->
            threading.FrameScheduler.cancel(task)
            frameTask = null
        }

        if (running.get()) {
            return
        }

        animState.let { anim ->
            anim.active = true
            anim.startTime = SystemClock.elapsedRealtime()
        }

        val task = AiLockDialogListener(this@CircularProgressView, 0)
        frameTask = task
        threading.FrameScheduler.postDelayed(task, 16L)
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (this.getWidth() != 0 && this.getHeight() != 0 && number != 0) {
            // E.g. percent 25 with direction -1 gives (360 - 90) * -1 = -270 degrees.
            val sweep = (360.0f - (percent * 360.0f * 0.01f)) * direction.toFloat()
            canvas.drawArc(outerRect, 0.0F, 360.0F, false, fillPaint)
            // A start angle of 270 is the top of the circle in Canvas angles, so the arc grows
            // from 12 o'clock.
            canvas.drawArc(innerRect, 270.0F, sweep, false, strokePaint)
            canvas.drawText(
                number.toString(),
                centerX,
                centerY - (textPaint.descent() + textPaint.ascent()) / 2.0f,
                textPaint
            )
        }
    }

    protected override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateBounds()
    }
}
