package app.holders

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the unlock dialog (app.dialog.UnlockDialog, layout dialog_unlock). */
class ExpandableItemViewHolder(
    val root: ConstraintLayout,
    val bannerView: View,
    val button: View,
    val secondaryButton: View,
    val primaryButton: View,
    val tvAction: View,
    val secondaryText: View,
    val textView: View,
)
