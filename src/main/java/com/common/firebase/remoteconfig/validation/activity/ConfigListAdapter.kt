package com.common.firebase.remoteconfig.validation.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R
import model.ListItem

/**
 * The parameters of the config search screen. [allItems] holds every parameter; the list shows
 * those whose key holds the search text. A tap selects a row, the one a forced value goes to.
 */
class ConfigListAdapter : RecyclerView.Adapter<ConfigListAdapter.Holder>() {
    var allItems: List<ListItem> = emptyList()

    /** The rows shown. */
    var currentList: List<ListItem> = emptyList()
        private set

    fun submitList(list: List<ListItem>) {
        currentList = list
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = ViewCompat.requireViewById(view, R.id.config_key)
        val value: TextView = ViewCompat.requireViewById(view, R.id.config_value)
    }

    /** Shows the parameters whose key holds [keyword] (any case) and returns how many there are. */
    fun findPosition(keyword: String): Int {
        val found = allItems.filter { it.key.contains(keyword.trim(), ignoreCase = true) }
        submitList(found)
        return found.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_config, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = currentList[position]
        holder.key.text = item.key
        holder.value.text = "[" + item.source + "] " + item.value
        holder.itemView.setBackgroundColor(if (item.selected) 0xFFDCD4FF.toInt() else Color.WHITE)
        holder.itemView.setOnClickListener {
            allItems = allItems.map { it.copy(selected = it.key == item.key) }
            submitList(currentList.map { it.copy(selected = it.key == item.key) })
        }
    }

    override fun getItemCount() = currentList.size
}
