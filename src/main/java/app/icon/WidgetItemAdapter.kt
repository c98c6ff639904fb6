/*
 * Creates and binds widget cards. It copies its flags, the watermark-removed and
 * watermark-disabled sets and the install fragment into every WidgetItemViewHolder it creates or
 * rebinds. setData unlocks items whose goods name is already in unlockedGoodsNames before handing
 * the list over. Recycling cancels any preview load still queued on a card. itemWatermarkRemoved
 * and watermarkRemoveDisabled are lateinit, so they must be set before the first holder is
 * created.
 */
package app.icon

import app.search.WidgetInstallFragment
import com.google.android.material.imageview.ShapeableImageView
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import viewholders.BaseViewBinder

class WidgetItemAdapter : ControllerActions() {
    var isVip: Boolean = false
    var isPremium: Boolean = false
    lateinit var itemWatermarkRemoved: Set<String>
    lateinit var watermarkRemoveDisabled: Any
    var watermarkCallback: WidgetInstallFragment? = null
    var unlockedGoodsNames: ArrayList<String>? = null

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        return WidgetItemViewHolder(1).also { viewHolder ->
            viewHolder.isPremium = isVip
            viewHolder.isWatermarkRemoved = isPremium
            viewHolder.itemWatermarkRemoved = itemWatermarkRemoved
            viewHolder.watermarkCallback = watermarkCallback
            viewHolder.watermarkRemoveDisabled = watermarkRemoveDisabled
        }
    }

    /**
     * The same fields are copied again on every bind, so reused holders see the adapter's current
     * values. Binders of other types are left untouched.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as ControllerAdapter).binder.apply {
            (this as? WidgetItemViewHolder)?.isPremium = this@WidgetItemAdapter.isVip
            (this as? WidgetItemViewHolder)?.isWatermarkRemoved = this@WidgetItemAdapter.isPremium
            (this as? WidgetItemViewHolder)?.itemWatermarkRemoved = this@WidgetItemAdapter.itemWatermarkRemoved
            (this as? WidgetItemViewHolder)?.watermarkCallback = this@WidgetItemAdapter.watermarkCallback
            (this as? WidgetItemViewHolder)?.watermarkRemoveDisabled = this@WidgetItemAdapter.watermarkRemoveDisabled
        }
        super.onBindViewHolder(holder, position)
    }

    fun setData(data: List<WidgetItem>?) {
        val unlockedNames = unlockedGoodsNames
        if (unlockedNames != null && data != null) {
            for (item in data) {
                // This only turns locked items into unlocked ones, never the reverse. For example,
                // a locked item with goods name "a" and unlockedGoodsNames ["a"] reaches setItems
                // unlocked. With a null list or null data, nothing changes.
                if (item.isLock && unlockedNames.contains(item.themeGoodsName)) {
                    item.isLock = false
                }
            }
        }

        setItems(data)
    }

    override fun onViewRecycled(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        val binder = (holder as ControllerAdapter).binder
        if (binder is WidgetItemViewHolder) {
            binder.binding?.let { binding ->
                val imageView = binding.preview as ShapeableImageView
                // Removes the posted Glide load so a recycled card does not later show the
                // previous item's preview.
                binder.pendingIconUpdate?.let(imageView::removeCallbacks)
            }
            binder.pendingIconUpdate = null
        }
        super.onViewRecycled(holder)
    }
}
