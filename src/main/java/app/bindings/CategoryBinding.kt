package app.bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** TEMP placeholder (drop at merge): the info dialog's views, as InfoDialog builds them; written on the control branch. */
class CategoryBinding(
    val root: ConstraintLayout,
    val extraView: View,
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
)
