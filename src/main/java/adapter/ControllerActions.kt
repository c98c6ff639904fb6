package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.icon.ControllerAdapter
import listui.ItemClickListener
import viewholders.BaseViewBinder

/**
 * A list whose rows are [BaseViewBinder]s, one made per view type by [onCreateViewHolder]; a tap
 * on a row reaches [listener] with its position.
 */
abstract class ControllerActions : RecyclerView.Adapter<ControllerAdapter>() {

    @JvmField
    var items: MutableList<Any?> = ArrayList()

    var listener: ItemClickListener? = null

    abstract fun onCreateViewHolder(index: Int): BaseViewBinder

    /** Shows [list] (a copy of it). */
    fun update(list: List<Any?>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
        val holder = ControllerAdapter(onCreateViewHolder(viewType), parent)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.onItemClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ControllerAdapter, position: Int) = holder.binder.bindData(position, items[position])

    override fun getItemCount(): Int = items.size
}
