package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the preview dialog (app.dialogs.ThemePreviewDialogFragment). */
class BannerBinding(
    val root: ConstraintLayout,
    val background: View,
    val closeIcon: View,
    val previewImage: View,
    val image: View,
    val imageBlack: View,
    val imageDiy: View,
    val imageOri: View,
    val imageOriBlack: View,
)
