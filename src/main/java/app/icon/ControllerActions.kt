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

    abstract fun createViewHolder(viewType: Int): BaseViewBinder

    /** Shows [data] in place of the rows shown so far. */
    open fun setItems(data: List<*>?) {
        items.clear()
        data?.forEach { items.add(it!!) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = createViewHolder(viewType)
        (binder as? SourceRowHolder)?.cardClickListener = itemClickListener
        return ControllerAdapter(binder, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ControllerAdapter).binder.bindData(position, items[position])
    }

    override fun getItemCount(): Int = items.size
}
