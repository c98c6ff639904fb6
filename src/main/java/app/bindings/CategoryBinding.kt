package app.bindings

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The views of the info dialog (layout dialog_info): its title, close button and nine rows; and,
 * from [inflate], of the unlock dialog's DIY-widget gallery (layout dialog_widget_gallery), which
 * has no rows: their slots hold its title.
 */
class CategoryBinding(
    val root: ConstraintLayout,
    val divider: View,
    val firstItem: View,
    val closeView: View,
    val container: View,
    val thirdItem: View,
    val actionButton: View,
    val bannerView: View,
    val viewPager: View,
    val seventhItem: View,
    val eighthItem: View,
    val titleView: View,
    val tabLayout: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): CategoryBinding {
            val root = inflater.inflate(R.layout.dialog_widget_gallery, null, false) as ConstraintLayout
            fun find(id: Int): View = root.findViewById<View>(id)!!
            val title = find(R.id.gallery_title)
            return CategoryBinding(root, title, title, find(R.id.gallery_close), find(R.id.gallery_container), title,
                find(R.id.gallery_action), find(R.id.gallery_banner), find(R.id.gallery_pager), title, title, title,
                find(R.id.gallery_tabs))
        }
    }
}
