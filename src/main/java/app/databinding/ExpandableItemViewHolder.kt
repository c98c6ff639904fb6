package app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The view binding of layout_pet_wish_dialog, its fields named after the layout's ids. */
class ExpandableItemViewHolder(
    val rootView: ConstraintLayout,
    val pet_mini_msg_desc: TextView,
    val pet_mini_tasks_txt: TextView,
    val pet_mini_cd_image: ImageView,
    val reward_dialog_close_button: ImageView,
    val task_close: TextView,
    val task_close_icon: ImageView,
    val watch_video_txt: TextView,
)
