/*
 * Draws one frame of a pet care progress animation onto a shared canvas: the area above a moving
 * line shows progressBitmap and the area below shows endBitmap. Each frame also updates the
 * percentage text, the pet image and a mask view whose top padding follows the same line. The
 * listener must be attached to an animator whose animated value is a Float.
 */
package app.pet

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import com.live.wallpaper.theme.background.launcher.free.view.OutlinedTextView
import holders.ExpandableItemHolder

class PetProgressAnimListener(
    private val fullHeight: Float,
    private val canvas: Canvas,
    private val progressBitmap: Bitmap,
    private val srcRect: Rect,
    private val destRect: RectF,
    private val paint: Paint,
    private val endBitmap: Bitmap,
    private val views: ExpandableItemHolder,
    private val petBitmap: Bitmap,
    private val activity: PetActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast fails for animators that produce other value types, such as one built with
        // ofInt.
        val progress = animation.animatedValue as Float
        // The split line rises from the bottom as progress grows. With fullHeight 200 and progress
        // 0.25, clipTop is 150, so rows 0 to 150 come from progressBitmap and rows 150 to 200 from
        // endBitmap.
        val clipTop = fullHeight - fullHeight * progress

        // Clears the previous frame so that none of it shows through the new drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        when {
            progress <= 0f -> {
                // 还未开始
                canvas.drawBitmap(progressBitmap, srcRect, destRect, paint)
            }

            progress >= 1f -> {
                // 完成
                canvas.drawBitmap(endBitmap, srcRect, destRect, paint)
            }

            else -> {
                // 正在进行中，分别绘制上下两部分
                // 上半部分
                canvas.save()
                // Both clips also use fullHeight as the width, so the drawn area is treated as a
                // square of side fullHeight.
                canvas.clipRect(0f, 0f, fullHeight, clipTop)
                canvas.drawBitmap(progressBitmap, srcRect, destRect, paint)
                canvas.restore()

                // 下半部分
                canvas.save()
                canvas.clipRect(0f, clipTop, fullHeight, fullHeight)
                canvas.drawBitmap(endBitmap, srcRect, destRect, paint)
                canvas.restore()
            }
        }

        // 更新百分比文本
        (views.percentText as OutlinedTextView).text = "${(progress * 100).toInt()}%"
        (views.petImage as ImageView).setImageBitmap(petBitmap)
        (views.maskImage as ImageView).run {
            // The percent text above truncates, so 0.999 shows 99%. The mask is shown only
            // strictly between the two ends; at 0 or 1 the canvas holds a single bitmap and the
            // mask is hidden.
            if (progress != 1f && progress != 0f) {
                visibility = View.VISIBLE
                // Moves the mask's content down to the split line, shifted up by the activity's
                // maskPaddingOffset.
                setPadding(0, clipTop.toInt() - activity.maskPaddingOffset, 0, 0)
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

}
