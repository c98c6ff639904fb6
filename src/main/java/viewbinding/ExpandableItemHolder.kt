/*
 * Inflates content_theme_list and looks up its three child views by id. requireViewById throws if
 * any one is missing, so the holder never holds a null view.
 */
package viewbinding

import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView

/** The views of a category list page (content_theme_list): empty state, spinner, list. */
class ExpandableItemHolder(
    val root: ConstraintLayout,
    val secondView: ListNoDataView,
    val thirdView: ProgressBar,
    val fourthView: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ExpandableItemHolder {
            // Without a parent, the root's layout parameters from XML are not applied until it is
            // added to a container. The cast fails if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.content_theme_list, null, false) as ConstraintLayout
            return ExpandableItemHolder(
                root,
                ViewCompat.requireViewById(root, R.id.content_list_empty),
                ViewCompat.requireViewById(root, R.id.content_list_loading),
                ViewCompat.requireViewById(root, R.id.content_list_rv),
            )
        }
    }
}
