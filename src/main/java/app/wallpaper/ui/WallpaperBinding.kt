package app.wallpaper.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The view binding of pet_view_buy, the pet item dialog; the constructor takes the views in the
 * order of their ids (progress_bar, getTop, getLayout, price, payAmount, payTime, payNumber, unit,
 * buyLayout1, name, quantity, coverage, buyLayout2, icon, buyText), the fields name their roles.
 */
class WallpaperBinding(
    val root: ConstraintLayout,
    val progressBar: ImageView,
    val getTop: ImageView,
    val getLayout: ConstraintLayout,
    val buyButton: TextView,
    val goodsImage: ImageView,
    val cornerIcon: ImageView,
    val singleOption: TextView,
    val tripleOption: TextView,
    val closeButton: View,
    val goodsNameText: TextView,
    val descriptionText: TextView,
    val remainingText: TextView,
    val optionsLayout: LinearLayout,
    val actionIcon: ImageView,
    val actionText: TextView,
)
