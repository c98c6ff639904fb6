/*
 * Builds image views for ad labels without adding them to this layout. Each view shows the label's
 * bitmap scaled to fit, is sized from the label's dp width and height, and has start and end
 * margins for use inside a LinearLayout.
 */
package ads.video

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import io.bidmachine.LabelData
import units.dpToPx

class AdLabelView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The width and height are converted from dp, but the margins are applied as given in pixels;
     * the caller must attach the returned view.
     */
    fun createLabelImage(data: LabelData, marginStart: Int, marginEnd: Int): ImageView {
        val context = context
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(data.image)
        val widthPx = dpToPx(imageView.context, data.widthDp)
        val heightPx = dpToPx(imageView.context, data.heightDp)
        // LinearLayout params tie the view to a LinearLayout parent, and its top and bottom
        // margins stay zero.
        val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(widthPx, heightPx)
        layoutParams.setMargins(marginStart, 0, marginEnd, 0)
        imageView.layoutParams = layoutParams
        return imageView
    }
}
