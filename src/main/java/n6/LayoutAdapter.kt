package n6

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SourceCardHolder
import app.icon.ControllerAdapter
import app.result.ItemTypes
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * The sections of the home tab: each layout is a row with its name and a horizontal list of its
 * resources' cards. A tap on a card reaches [itemClickCallback] with the row's position, the
 * resource and its type.
 */
class LayoutAdapter(private val context: Context) : RecyclerView.Adapter<LayoutAdapter.RowHolder>() {

    private var layoutInfos: List<LayoutInfo> = emptyList()

    var itemClickCallback: ((position: Int, item: SourceBrief, type: SourceType) -> Unit)? = null

    fun getLayoutInfos(): List<LayoutInfo> = layoutInfos

    fun setLayoutInfos(list: List<LayoutInfo>) {
        layoutInfos = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = layoutInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.content_layout_row, parent, false)
        return RowHolder(view as ViewGroup)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val info = layoutInfos[position]
        holder.title.text = info.name
        holder.cards.items = info.resourceList.orEmpty()
        holder.cards.type = ItemTypes.fromValue(info.type)
        holder.cards.notifyDataSetChanged()
    }

    inner class RowHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.content_layout_title)
        val list: RecyclerView = ViewCompat.requireViewById(view, R.id.content_layout_items)
        val cards = CardAdapter(this)

        init {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = cards
        }
    }

    /** The cards of one row. */
    inner class CardAdapter(private val row: RowHolder) : RecyclerView.Adapter<ControllerAdapter>() {
        var items: List<SourceBrief> = emptyList()
        var type: SourceType = SourceType.THEME

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
            val holder = ControllerAdapter(SourceCardHolder(), parent)
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                val rowPosition = row.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && rowPosition != RecyclerView.NO_POSITION) {
                    itemClickCallback?.invoke(rowPosition, items[position], type)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ControllerAdapter, position: Int) {
            holder.binder.bindData(position, items[position])
        }
    }
}
