/*
 * Holds a list of upload entries capped at maxCount, with one placeholder row at the end while
 * there is room. setItems drops any placeholders from its input, then either trims the list to
 * maxCount or appends a fresh placeholder, and passes the result to the base class. addItem and
 * removeItem rebuild the real entries from the current list and go through setItems, so the
 * placeholder rule holds after each change. One anonymous holder draws either the picker hint or
 * an upload thumbnail with a delete button. The delete click is dispatched with this adapter and
 * the entry.
 */
package app.icon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import functions.Transform
import app.callbacks3.DispatchClickListener
import viewholders.BaseViewBinder

class UploadModeAdapter(
    private val maxCount: Int,
    private val placeholderTitle: String
) : ControllerActions() {
    var uploadListener: Transform? = null

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        // Every row, including the placeholder, uses the same holder.
        // kind 3 of app.icon.ViewHolderBinder: an upload, or the placeholder with its hint.
        return object : BaseViewBinder(1) {
            override fun getLayoutId(): Int = R.layout.item_admob

            /**
             * Child views are looked up in bindData on every bind, so there is nothing to prepare
             * here.
             */
            override fun bindViews() = Unit

            override fun bindData(position: Int, data: Any?) {
                val mode = data as FeedbackUploadMode
                // itemView must already exist at bind time, or the !! throws.
                val root = itemView!!
                val deleteUpload = ViewCompat.requireViewById<ImageView>(root, R.id.delete_upload)
                val pickerHint = ViewCompat.requireViewById<TextView>(root, R.id.tv_picker_hint)
                val videoIcon = ViewCompat.requireViewById<ImageView>(root, R.id.upload_video)
                val uploadImage = ViewCompat.requireViewById<ImageView>(root, R.id.image_upload)
                val uploadCard = ViewCompat.requireViewById<MaterialCardView>(root, R.id.add_card)
                // The placeholder shows the hint and the add image, and hides the delete button,
                // video icon and card.
                if (mode.isPlaceholder) {
                    deleteUpload.visibility = View.GONE
                    pickerHint.visibility = View.VISIBLE
                    videoIcon.visibility = View.GONE
                    uploadImage.visibility = View.VISIBLE
                    uploadCard.visibility = View.GONE
                    pickerHint.text = mode.hintText
                } else {
                    deleteUpload.visibility = View.VISIBLE
                    pickerHint.visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the add image's space in the layout.
                    uploadImage.visibility = View.INVISIBLE
                    uploadCard.visibility = View.VISIBLE
                    videoIcon.visibility = if (mode.video) View.VISIBLE else View.GONE
                    val uploadIcon: ImageView = ViewCompat.requireViewById(root, R.id.image_upload_icon)
                    Glide.with(uploadIcon).load(mode.uri).into(uploadIcon)
                    // A new listener holding this adapter and this entry is set on every bind,
                    // replacing the one from the row's earlier data.
                    deleteUpload.setOnClickListener(DispatchClickListener(16, this@UploadModeAdapter, mode))
                }
            }
        }
    }


    override fun setItems(data: List<Any?>?) {
        // Incoming placeholders are dropped, so the list never holds more than the one placeholder
        // added below.
        val validItems = data.orEmpty().filterIsInstance<FeedbackUploadMode>().filter { !it.isPlaceholder }
        // For example, with maxCount 3, two uploads become [a, b, placeholder], and four uploads
        // become the first three with no placeholder.
        val itemsWithPlaceholder = if (validItems.size >= maxCount) {
            validItems.take(maxCount)  // Limit to max count if needed
        } else {
            validItems + FeedbackUploadMode(hintText = placeholderTitle, isPlaceholder = true)
        }
        super.setItems(itemsWithPlaceholder)
    }

    fun addItem(droppedImage: FeedbackUploadMode) {
        // Placeholders are never added as entries.
        if (droppedImage.isPlaceholder)
            return

        val currentItems = this.items
            .map { it as FeedbackUploadMode }
            .filter { !it.isPlaceholder }
            .toMutableList()

        // When the list is full, the new entry is dropped and nothing changes.
        if (currentItems.size >= maxCount) {
            return
        }
        currentItems.add(droppedImage)
        // Update the items using setItems to handle placeholder logic
        setItems(currentItems)
    }

    fun removeItem(value: FeedbackUploadMode) {
        val items = this.items
            .map { it as FeedbackUploadMode }
            .filter { !it.isPlaceholder }
            .toMutableList()
        // Removes only the first entry equal to the value. If none matches, the list is rebuilt
        // unchanged.
        items.remove(value)
        // Update the items using setItems to handle placeholder logic
        setItems(items)
    }
}
