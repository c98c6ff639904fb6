package app.handlers

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.DispatchClickListener
import app.download2.WallpaperStorage
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPack

/**
 * The picture slots of a DIY photo widget (WidgetDiyActivity; [kind] 3 is the icon grid of a DIY
 * icon pack): a filled slot shows its picture and a delete mark, an empty one ("") an add mark. A
 * tap hands the slot's position to [listener].
 */
class ImageDragAdapter(private val kind: Int) : RecyclerView.Adapter<ImageDragAdapter.Holder>() {

    val images = ArrayList<String>()
    val items: List<String> get() = images
    var listener: ((Int) -> Unit)? = null
    var host: WidgetDiyActivity? = null

    /** Kind 3: the DIY icon pack whose icons are shown. */
    var key = ""

    /** Kind 3: shows the icons of the pack [key] (their images in its folder), no marks. */
    @JvmName("setIcons")
    fun setItems(icons: List<DiyIconPack>?) {
        images.clear()
        icons?.mapTo(images) { Uri.fromFile(WallpaperStorage.getIconFile(ThemeApplication.instance, key, it.icon)).toString() }
        notifyDataSetChanged()
    }

    class Holder(view: View, val adapter: ImageDragAdapter) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById(R.id.diy_slot_image)
        val add: View = view.requireViewById(R.id.diy_slot_add)
        val delete: View = view.requireViewById(R.id.diy_slot_delete)
    }

    /** Fills the slots with [list] in order; slots past its end become empty. */
    fun setItems(list: List<String>?) {
        for (i in images.indices) images[i] = list?.getOrNull(i) ?: ""
        notifyDataSetChanged()
    }

    fun filledCount(): Int = images.count { it.isNotEmpty() }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_diy_image, parent, false), this)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.invoke(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = images[position]
        holder.delete.setOnClickListener(DispatchClickListener(18, holder, path))
        holder.add.visibility = if (path.isEmpty()) View.VISIBLE else View.GONE
        holder.delete.visibility = if (path.isEmpty() || kind == 3) View.GONE else View.VISIBLE
        if (path.isEmpty()) holder.image.setImageDrawable(null) else Glide.with(holder.image).load(Uri.parse(path)).into(holder.image)
    }
}
