package databinding

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of an icon row (app.icon.IconItemViewHolder, layout item_icon_install): the app's own
 * icon, the pack's icon, the install button, the selection box, the lock, the badge, the change
 * mark, and the watermark row (clActions) with its two actions.
 */
class BannerBinding(
    val ivIcon: ImageView,
    val btnUnlockWatermark: ImageView,
    val btnInstall: TextView,
    val cbSelect: CheckBox,
    val ivLock: ImageView,
    val tvInstall: TextView,
    val ivChange: ImageView,
    val ivFavorite: ImageView,
    val clActions: ConstraintLayout,
)
