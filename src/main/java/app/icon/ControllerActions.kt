package app.icon

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholders.BaseViewBinder

/**
 * A list of rows of several kinds: [createViewHolder] gives the binder of a view type, which
 * shows [items] at its position. Card taps in the rows go to [itemClickListener].
 */
abstract class ControllerActions : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Any> = ArrayList()
    var itemClickListener: SourceCardClickListener? = null

    /** Hears a tap on a row, with its position, after [toggleSelection] (lists whose rows are selected). */
    var rowListener: ((Int) -> Unit)? = null

    /** Replaces the rows. */
    open fun setItems(data: List<Any?>?) {
        items.clear()
        data?.filterNotNullTo(items)
        notifyDataSetChanged()
    }

    /** Selects or unselects the row at [position] in a list whose rows are selected. */
    open fun toggleSelection(position: Int) {}

    abstract fun createViewHolder(viewType: Int): BaseViewBinder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = createViewHolder(viewType)
        (binder as? SourceRowHolder)?.cardClickListener = itemClickListener
        val holder = ControllerAdapter(binder, parent)
        if (rowListener != null) holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                toggleSelection(position)
                rowListener?.invoke(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ControllerAdapter).binder.bindData(position, items[position])
    }

    override fun getItemCount(): Int = items.size
}
