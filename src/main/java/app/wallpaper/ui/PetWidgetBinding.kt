/*
 * Holds the pet widget designer's views as typed fields, filled by bind from an inflated root. The
 * constructor takes the views in the order bind looks them up, so a new field needs its lookup
 * added at the same position.
 */
package app.wallpaper.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R

/** The view binding of pet_widget, the pet widget designer. */
class PetWidgetBinding(
    val root: View,
    val backButton: View,
    val closeButton: View,
    val applyButton: View,
    val smallTab: TextView,
    val mediumTab: TextView,
    val largeTab: TextView,
    val thumbnail: ImageView,
    val stylePreview: ImageView,
    val backgroundPreview: ImageView,
    val previewIcon1: ImageView,
    val previewIcon2: ImageView,
    val previewIcon3: ImageView,
    val styleRecyclerView: RecyclerView,
    val backgroundRecyclerView: RecyclerView,
) {
    companion object {
        /**
         * Each view is found by id under root with ViewCompat.requireViewById, which throws if the
         * layout lacks that id, so a missing view fails here rather than at first use. The
         * backButton field holds the view pet_widget_help, and the three tabs are the small,
         * medium and large views.
         */
        fun bind(root: View) = PetWidgetBinding(
            root,
            ViewCompat.requireViewById(root, R.id.pet_widget_help),
            ViewCompat.requireViewById(root, R.id.pet_widget_close),
            ViewCompat.requireViewById(root, R.id.pet_widget_apply),
            ViewCompat.requireViewById(root, R.id.pet_widget_small),
            ViewCompat.requireViewById(root, R.id.pet_widget_medium),
            ViewCompat.requireViewById(root, R.id.pet_widget_large),
            ViewCompat.requireViewById(root, R.id.pet_widget_thumbnail),
            ViewCompat.requireViewById(root, R.id.pet_widget_style_preview),
            ViewCompat.requireViewById(root, R.id.pet_widget_background_preview),
            ViewCompat.requireViewById(root, R.id.pet_widget_icon1),
            ViewCompat.requireViewById(root, R.id.pet_widget_icon2),
            ViewCompat.requireViewById(root, R.id.pet_widget_icon3),
            ViewCompat.requireViewById(root, R.id.pet_widget_styles),
            ViewCompat.requireViewById(root, R.id.pet_widget_backgrounds),
        )
    }
}
