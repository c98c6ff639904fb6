package app.bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the info dialog (layout dialog_info): its title, close button and nine rows. */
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
)
