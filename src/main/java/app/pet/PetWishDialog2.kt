/*
 * Wish dialog for a pet, shown in one of two layouts chosen by mode before it is displayed. Mode 0
 * is a confirm state showing watch_video_txt. Any other mode is an edit state showing the pet's
 * message, title and image. The caller sets mode, pet and petKey. onViewCreated loads the
 * thumbnail, wires WishDialogClickListener codes 0–4, logs a show event keyed by the pet and keeps
 * petStatus in step with PetRepository's observed status for petKey. submitWish then uses the
 * latest observed status to run AiRewardListener.
 */
package app.pet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.databinding.ExpandableItemViewHolder
import app.dialogs.BaseDialogFragment
import app.handlers.ObserverAdapter
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import kotlinx.coroutines.launch

/**
 * 宠物许愿弹窗
 */
class PetWishDialog2 : BaseDialogFragment() {

    /**
     * -1 means no mode was chosen; 0 selects the confirm layout and any other value the edit
     * layout.
     */
    var mode = -1
    /**
     * Supplies the thumbnail URL and the key logged with show events; a null pet yields an empty
     * URL and key.
     */
    @JvmField var pet: PetEntity? = null
    /**
     * Filled by the repository observer. While it is null, submitWish only logs.
     */
    var petStatus: PetStatusEntity? = null
    lateinit var binding: ExpandableItemViewHolder

    @JvmField var listener: (() -> Unit)? = null
    /**
     * The observer is registered with the value this holds in onViewCreated, so it must be set
     * before the view is created.
     */
    var petKey: String = ""

    /**
     * Uses the same inflate-and-verify pattern as the name dialog: each lookup throws with the
     * resource name if the view is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_pet_wish_dialog, container, false)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val petMiniMsgView = root.findViewById<TextView>(R.id.pet_mini_msg_desc)
            ?: missingView(R.id.pet_mini_msg_desc)
        val titleView = root.findViewById<TextView>(R.id.pet_mini_tasks_txt)
            ?: missingView(R.id.pet_mini_tasks_txt)
        val petImageView = root.findViewById<ImageView>(R.id.pet_mini_cd_image)
            ?: missingView(R.id.pet_mini_cd_image)
        val confirmButton = root.findViewById<ImageView>(R.id.reward_dialog_close_button)
            ?: missingView(R.id.reward_dialog_close_button)
        val balanceText = root.findViewById<TextView>(R.id.task_close)
            ?: missingView(R.id.task_close)
        // Looked up only to confirm the layout contains it.
        root.findViewById<ImageView>(R.id.dialog_dot_left)
            ?: missingView(R.id.dialog_dot_left)
        val balanceIcon = root.findViewById<ImageView>(R.id.task_close_icon)
            ?: missingView(R.id.task_close_icon)
        // Also only a presence check; the holder does not receive it.
        root.findViewById<ImageView>(R.id.task_root_layout)
            ?: missingView(R.id.task_root_layout)
        val balanceIncrement = root.findViewById<TextView>(R.id.watch_video_txt)
            ?: missingView(R.id.watch_video_txt)

        binding = ExpandableItemViewHolder(
            root as ConstraintLayout,
            petMiniMsgView,
            titleView,
            petImageView,
            confirmButton,
            balanceText,
            balanceIcon,
            balanceIncrement
        )

        // Clears the window background and drops the title bar before the view is returned.
        getDialog()?.window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); it.requestFeature(Window.FEATURE_NO_TITLE) }
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissal is only requested here; the rest of this method still runs in the same call.
        if (mode == -1) {
            dismissAllowingStateLoss()
        }
        
        // Skipped while the fragment has no context.
        context?.let {
            Glide.with(it).load(pet?.thumbUrl ?: "").into(binding.task_close_icon)
        }
        
        // Mode 0 leaves only watch_video_txt visible and makes the button read Confirm with code
        // 0. INVISIBLE keeps the hidden views' space, so the layout does not shift between modes.
        if (mode == 0) {
            binding.watch_video_txt.setVisibility(View.VISIBLE)
            binding.pet_mini_cd_image.setVisibility(View.INVISIBLE)
            binding.pet_mini_tasks_txt.setVisibility(View.INVISIBLE)
            binding.pet_mini_msg_desc.setVisibility(View.INVISIBLE)
            val str = resources.getString(R.string.confirm)
            binding.task_close.setText(str)
            binding.task_close.setOnClickListener(WishDialogClickListener(this, 0))
            AdEventReporter.logEvent(Bundle().apply { putString("key", pet?.key ?: "") }, "A_Pet_WishConfirm_Show")
        } else {
            binding.watch_video_txt.setVisibility(View.INVISIBLE)
            binding.pet_mini_cd_image.setVisibility(View.VISIBLE)
            binding.pet_mini_tasks_txt.setVisibility(View.VISIBLE)
            binding.pet_mini_msg_desc.setVisibility(View.VISIBLE)
            val str = resources.getString(R.string.edit)
            binding.task_close.setText(str)
            binding.task_close.setOnClickListener(WishDialogClickListener(this, 1))
            AdEventReporter.logEvent(Bundle().apply { putString("key", pet?.key ?: "") }, "A_Pet_WishEdit_Show")
        }
        
        // Codes 2–4 are attached in both modes. Views set to INVISIBLE do not receive touches, so
        // only the visible ones respond.
        binding.watch_video_txt.setOnClickListener(WishDialogClickListener(this, 2))
        binding.pet_mini_cd_image.setOnClickListener(WishDialogClickListener(this, 3))
        // Code 4 is the close icon, active in both modes.
        binding.reward_dialog_close_button.setOnClickListener(WishDialogClickListener(this, 4))
        
        // 观察宠物状态变化
        PetRepository.observePetStatus(petKey).observe(this, ObserverAdapter(16, { status: Any? ->
            petStatus = status as PetStatusEntity?
        }))
    }

    /**
     * Launches AiRewardListener with the latest observed status in the dialog's lifecycle scope.
     * The event below is logged even when petStatus is null and nothing is launched.
     */
    fun submitWish() {
        petStatus?.let { status ->
            lifecycleScope.launch {
                AiRewardListener(status, this@PetWishDialog2).run()
            }
        }
        AdEventReporter.logEvent(Bundle().apply { putString("status", "done") }, "A_Pet_WishEdit_RV_Show")
    }
}
