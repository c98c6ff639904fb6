/*
 * A list row holding a ViewPager2 whose PagerItemAdapter is created lazily through
 * ComponentFactory. bindViews wraps the pager and root in WallpaperUnlockBinding. bindData then
 * shows the row filled with the holder's items, or hides it when items is null; the bound data
 * itself is only cast to LayoutInfo.
 */
package app.icon

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.factory.ComponentFactory
import app.view.ViewHelpers
import b9.WallpaperUnlockBinding
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import viewholders.BaseViewBinder

class PagerHolder(val activity: FragmentActivity) : BaseViewBinder(1) {
    val adapter = ViewHelpers.createLazy(ComponentFactory(this, 25))
    var binding: WallpaperUnlockBinding? = null
    var items: List<LayoutInfo>? = null

    override fun getLayoutId(): Int = R.layout.guide_item_pager

    override fun bindViews() {
        itemView?.let {
            val pager = ViewHelpers.findChildView(R.id.guide_pager, it) as ViewPager2?
            if (pager == null) {
                val resourceName = it.resources.getResourceName(R.id.guide_pager)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The root view must be a ConstraintLayout, or this cast throws.
            binding = WallpaperUnlockBinding(pager, it as ConstraintLayout)
            pager.setAdapter(adapter.value as PagerItemAdapter)
        }

    }

    override fun bindData(position: Int, data: Any?) {
        data as LayoutInfo
        items?.let {
            binding?.layout?.visibility = View.VISIBLE
            (adapter.value as PagerItemAdapter).setItems(it)
        } ?: run {
            binding?.layout?.visibility = View.GONE
        }
    }
}
