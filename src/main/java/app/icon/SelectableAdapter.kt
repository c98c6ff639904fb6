/*
 * Shows source items with a single holder kind, chosen by the adapter's fixed SourceType, and
 * supports a selection mode. setSelectionMode clears every item's selected flag and redraws all
 * rows, and toggleSelection flips one item's flag only while the mode is on. On each bind the
 * current mode is pushed into SourceBriefHolder instances. On recycle, a pending thumbnail load
 * task is removed from the view.
 */
package app.icon

import androidx.recyclerview.widget.RecyclerView
import app.result.SourceType
import com.google.android.material.imageview.ShapeableImageView
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import viewholders.BaseViewBinder

/**
 * Adapter for displaying selectable source items in a list
 */
class SelectableAdapter(
    private val type: SourceType
) : ControllerActions() {

    /**
     * Read when holders are created and again on each bind. toggleSelection ignores taps while it
     * is false.
     */
    private var selectionMode: Boolean = false

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        return when (type) {
            // These holders receive the mode only when they are created. Only SourceBriefHolder
            // gets it again on later binds.
            SourceType.WIDGET_CATEGORY -> WidgetCategoryPage(selectionMode)

            SourceType.LOCKERSTYLE -> SourceDetailHolder(selectionMode, false)
            else -> SourceBriefHolder(selectable = selectionMode, sourceType = type)
        }
    }

    /**
     * Handle item selection/deselection
     */
    override fun toggleSelection(position: Int) {
        if (!selectionMode) return

        // Items must be SourceBrief, or the cast throws.
        val item = items[position] as SourceBrief
        item.isSelected = !item.isSelected
        notifyItemChanged(position)
    }

    /**
     * Set selection mode
     */
    fun setSelectionMode(enabled: Boolean) {
        // Calling again with the same value keeps the current selections instead of clearing them.
        if (selectionMode == enabled) return
        selectionMode = enabled
        items.forEach {
            (it as SourceBrief).isSelected = false
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, so all rows share one holder kind.
        return type.ordinal
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        ((holder as ControllerAdapter).binder as? SourceBriefHolder)?.let { borrow ->
            borrow.binding?.let { binding ->
                val imageView = binding.thumbView as ShapeableImageView
                // Removes the load runnable posted on the thumbnail so that it does not run for a
                // row that now shows other data.
                borrow.loadTask?.let { imageView.removeCallbacks(it) }
            }
            borrow.loadTask = null
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ((holder as ControllerAdapter).binder as? SourceBriefHolder)?.selectable = selectionMode
        super.onBindViewHolder(holder, position)
    }
}
