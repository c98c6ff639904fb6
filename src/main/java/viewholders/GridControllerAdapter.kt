package viewholders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.centercontroller.GridOrderCache
import app.centercontroller.GridOrderStorageItem
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import java.util.Collections

/**
 * The panel's grid. A long press turns on the edit mode: each tile shows its delete button and
 * may be dragged to another place; leaving the edit mode keeps the order (GridOrderCache).
 */
class GridControllerAdapter(panel: CenterControllerView) : ControllerAdapter(panel, 6) {

    var isEditing = false
        private set

    val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0,
    ) {
        override fun isLongPressDragEnabled() = isEditing

        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            move(from.adapterPosition, to.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    })

    /** Moves the tile at [from] to [to]. */
    fun move(from: Int, to: Int) {
        if (from !in items.indices || to !in items.indices) return
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    fun setEditing(editing: Boolean) {
        if (isEditing == editing) return
        isEditing = editing
        if (!editing) saveOrder()
        notifyDataSetChanged()
        panel.onEditModeChanged(editing)
    }

    fun saveOrder() = GridOrderCache.save(items.map { GridOrderStorageItem(it.type.value, it.appName, it.appPackageName) })

    /** The tile's delete button, shown in the edit mode: it moves the tile to the add list. */
    fun bindIcon(delete: ImageView, itemLayout: View, model: HomeCenterControllerModel) {
        delete.visibility = if (isEditing) View.VISIBLE else View.GONE
        delete.setOnClickListener { panel.removeTile(model) }
    }

    /** A long press on [view] (a part of the tile [itemLayout]) runs [callback]. */
    fun setTouchListener(view: View, itemLayout: View, callback: GridTouchCallback) {
        view.setOnLongClickListener { callback.invoke(); true }
    }
}
