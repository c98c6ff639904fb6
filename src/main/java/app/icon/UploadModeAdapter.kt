package app.icon

import app.functional.Transform
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import viewholders.BaseViewBinder

class UploadModeAdapter(
    private val maxCount: Int,
    private val placeholderTitle: String
) : ControllerActions() {
    var uploadListener: Transform? = null

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        // Every row, including the placeholder, uses the same holder.
        return ViewHolderBinder(this, 3)
    }


    override fun setItems(data: List<FeedbackUploadMode>?) {
        // Incoming placeholders are dropped and at most one is re-added at the end; with maxCount
        // 3, two images give 3 rows with the placeholder last, and four images give the first 3
        // with no placeholder.
        val validItems = (data ?: emptyList()).filter { !it.isPlaceholder }
        val itemsWithPlaceholder = if (validItems.size >= maxCount) {
            validItems.take(maxCount)  // Limit to max count if needed
        } else {
            validItems + FeedbackUploadMode(title = placeholderTitle, isPlaceholder = true)
        }
        super.setItems(itemsWithPlaceholder)
    }

    fun addItem(droppedImage: FeedbackUploadMode) {
        if (droppedImage.isPlaceholder)
            return

        val currentItems = this.items
            .map { it as FeedbackUploadMode }
            .filter { !it.isPlaceholder }
            .toMutableList()

        // When the list is already full, the new image is ignored.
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
        // Only the first equal item is removed; setItems then restores the placeholder.
        items.remove(value)
        // Update the items using setItems to handle placeholder logic
        setItems(items)
    }
}
