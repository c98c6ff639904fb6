package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's widgets of one size (WidgetListFragment), each drawn as the home screen will show
 * it; a tap hands its position to [handler].
 */
class WidgetListAdapter(private val context: FragmentActivity, private val widgetSize: Int) :
    RecyclerView.Adapter<WidgetListAdapter.Holder>() {

    var items: List<Any?> = emptyList()
    var handler: ((Int) -> Unit)? = null

    class Holder(val preview: FrameLayout) : RecyclerView.ViewHolder(preview)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(context).inflate(R.layout.item_my_widget, parent, false) as FrameLayout)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) handler?.invoke(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.preview.removeAllViews()
        val item = items[position] as WidgetItem
        val detail = item.list?.lastOrNull { it.size == widgetSize } ?: return
        context.lifecycleScope.launch {
            // Photos load in the background, as they do for the placed widget; the application
            // context inflates the plain views that RemoteViews sets.
            val views = withContext(Dispatchers.IO) {
                WidgetUtils.createDetailItemView(context, -1, detail, WidgetUtils.getProviderClass(widgetSize), 0)
            }
            if (holder.bindingAdapterPosition == position) {
                holder.preview.removeAllViews()
                holder.preview.addView(views.apply(context.applicationContext, holder.preview))
            }
        }
    }
}

/** The built items go to the list; when none could be built, the empty text shows. */
fun applyWidgetItems(owner: WidgetListFragment, items: List<WidgetItem>) {
    owner.adapter.items = items
    owner.adapter.notifyDataSetChanged()
    owner.binding.list.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    owner.binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
}
