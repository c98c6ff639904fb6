/*
 * Shows one page for each entry of SIZE_NAMES. Each page is a full-size ImageView built in code
 * rather than inflated, and it shows the PAGE_IMAGES drawable at the same index.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R

/** The pages of the unlock dialog's DIY-widget gallery: the widget in each of its sizes, one image a page. */
class ImageView1ExpandViewHolder : RecyclerView.Adapter<ImageView1ExpandViewHolder.Page>() {

    class Page(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = SIZE_NAMES.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page = Page(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: Page, position: Int) = holder.image.setImageResource(PAGE_IMAGES[position])

    companion object {
        // SIZE_NAMES sets the page count and PAGE_IMAGES supplies each page's image by position.
        // The two arrays must keep the same length and order, because a longer SIZE_NAMES would
        // throw when its extra page is bound.
        val SIZE_NAMES = intArrayOf(R.string.widget_edit_small, R.string.widget_edit_medium, R.string.widget_edit_large)
        private val PAGE_IMAGES = intArrayOf(R.drawable.shape_widget_0_bg, R.drawable.shape_widget_1_bg, R.drawable.shape_widget_2_bg)
    }
}
