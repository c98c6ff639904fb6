/*
 * Lists AppInfoBean rows and inflates itemLayout for each one, so subclasses such as
 * AppGridAdapter only change the layout. setData or submitList replaces all rows, and a row tap
 * hands that row's position in items to onItemClickListener.
 */
package app.icon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppInfoBean
import apps.OnAppSelectedListener
import com.live.wallpaper.theme.background.launcher.free.R

/** Rows of installed apps (icon and label) for the pickers; a tap reports the row's position. */
open class AppListAdapter(private val itemLayout: Int = R.layout.item_picker_app) :
    RecyclerView.Adapter<AppListAdapter.Holder>() {

    val items = ArrayList<AppInfoBean?>()
    var onItemClickListener: OnAppSelectedListener? = null

    /**
     * Copies the given entries into items and redraws every row.
     */
    fun setData(list: List<AppInfoBean?>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun submitList(list: List<AppInfoBean?>) = setData(list)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, and a tap at NO_POSITION, such as while a
            // row is being removed, is dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onAppPicked(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null entry binds nothing, so a recycled row keeps its previous name and icon.
        val app = items[position] ?: return
        // An empty appName shows the package name instead.
        holder.name.text = app.appName.ifEmpty { app.pkgName }
        val pm = holder.itemView.context.packageManager
        holder.icon.setImageDrawable(
            try {
                pm.getApplicationIcon(app.pkgName)
            } catch (e: Exception) {
                pm.defaultActivityIcon
            }
        )
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_app)!!
        val name: TextView = view.findViewById(R.id.tv_app_name)!!
    }
}
