package app.viewholder

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The view binding of layout_pet_name_edit_dialog, its fields named after the layout's ids. */
class ExpandableItemHolder(
    val rootView: ConstraintLayout,
    val reward_dialog_close_button: ImageView,
    val task_close: TextView,
    val padding_desc: EditText,
    val confirm_text: TextView,
    @Suppress("UNUSED_PARAMETER") kind: Int,
)
