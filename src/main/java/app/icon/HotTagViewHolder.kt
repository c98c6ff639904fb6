/*
 * Binds a row that shows hot tags in a multi-item-per-row layout, next to an image view that opens
 * the search history. bindViews finds both child views, records the layout's starting span count
 * and throws if either view is absent. bindData then passes the hotTags list to the layout, lowers
 * the span count if needed, refreshes it and sends clicks to the shared ItemClickListener. The
 * adapter sets hotTags before each bind, and bindViews must run before bindData, because binding
 * and defaultSpanCount are only set there.
 */
package app.icon

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.drawable.ItemClickListener
import androidx.viewbinding.ViewBindings
import com.live.wallpaper.theme.background.launcher.free.R
import app.widgets.MenuBarBottomMobileBinding
import com.live.wallpaper.theme.background.launcher.free.model.HotTag
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import com.live.wallpaper.theme.background.launcher.free.view.MultipleItemsPerRowLayout
import viewholders.BaseViewBinder

class HotTagViewHolder(
    private val listener: ItemClickListener
) : BaseViewBinder(viewTypeIndex = 1) {

    /**
     * Stays null until bindViews finds both child views. While it is null, bindData skips every
     * step that goes through the binding.
     */
    private var binding: MenuBarBottomMobileBinding? = null
    /**
     * Span count read from the layout in bindViews. It is the upper bound for every later bind.
     */
    private var defaultSpanCount = 0
    /**
     * The adapter assigns this just before each bind. A null list leaves the span count as it was.
     */
    var hotTags: List<HotTag>? = null


    override fun getLayoutId(): Int {
        return R.layout.menu_bar_bottom_mobile
    }

    override fun bindViews() {
        val root = itemView ?: return
        // Id reported when a required child view is missing
        var missingId = 2131428166
        val layout = ViewBindings.findChildViewById<View>(root, 2131428166) as MultipleItemsPerRowLayout?
        if (layout != null) {
            defaultSpanCount = layout.spanCount
            // The id is switched before the second lookup so that the exception names whichever
            // view was not found.
            missingId = 2131429165
            val imageView = ViewBindings.findChildViewById<View>(root, 2131429165) as ImageView?
            if (imageView != null) {
                // The root view must be a ConstraintLayout
                root as ConstraintLayout
                binding = MenuBarBottomMobileBinding(25, layout, imageView)
                return
            }
        }
        // Reached only when one of the two lookups returns null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun bindData(position: Int, data: Any?) {
        // Adjust span count based on number of tags
        (binding?.layout as MultipleItemsPerRowLayout?)?.let { layout ->
            val tags = hotTags
            layout.items = tags
            // The span count starts from the layout's initial value on each bind and is lowered
            // only when there are fewer tags than that.
            if (tags != null) {
                // For example, with a starting count of 4, two tags give 2 columns and six tags
                // keep 4.
                layout.spanCount = minOf(tags.size, defaultSpanCount)
            }
        }
        (binding?.layout as MultipleItemsPerRowLayout?)?.refresh()

        // Set click listener
        (binding?.layout as MultipleItemsPerRowLayout?)?.setOnMultipleTVItemClickListener(object : MultipleTVItemClickListener {
            override fun onItemClick(item: Any, action: Int, position: Int) {
                // The clicked item is cast to HotTag, so the layout must hold only HotTag entries.
                listener.onTagClick(item as HotTag)
            }
        })

        (binding?.imageView as ImageView?)?.setOnClickListener {
            listener.onShowHistoryClick()
        }
    }
}
