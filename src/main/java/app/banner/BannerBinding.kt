/*
 * Holds the ten views of one resource card, each looked up once, so a holder can reuse them
 * without searching the view tree again.
 */
package app.banner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.live.wallpaper.theme.background.launcher.free.R
import org.libpag.PAGView

/** The views of a resource card (layout theme_page_item), bound by app.icon.SourceBriefHolder. */
class BannerBinding(
    val root: View,
    val cardView: MaterialCardView,
    val thumbView: ShapeableImageView,
    val selectedIcon: ImageView,
    val newTagView: PAGView,
    val loadingView: PAGView,
    val bigThemeBadge: View,
    val liveBadge: View,
    val freeBadge: View,
    val labelView: TextView,
) {
    companion object {
        /**
         * requireViewById throws when an id is missing from the view, so a layout that lacks any
         * of these views fails here. Each result's type is inferred from the constructor parameter
         * at that position, so a view of a different class fails with a cast error.
         */
        fun bind(view: View) = BannerBinding(
            view,
            ViewCompat.requireViewById(view, R.id.cardView),
            ViewCompat.requireViewById(view, R.id.thumbView),
            ViewCompat.requireViewById(view, R.id.selectedIcon),
            ViewCompat.requireViewById(view, R.id.newTagView),
            ViewCompat.requireViewById(view, R.id.loadingView),
            ViewCompat.requireViewById(view, R.id.bigThemeBadge),
            ViewCompat.requireViewById(view, R.id.liveBadge),
            ViewCompat.requireViewById(view, R.id.freeBadge),
            ViewCompat.requireViewById(view, R.id.labelView),
        )
    }
}
