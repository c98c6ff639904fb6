package viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * The tiles of the control-center panel, each drawn by a ControllerItemHolder: the grid
 * (GridControllerAdapter) and the edit mode's add list (AddControllerAdapter), whose view types
 * are 6-11 and 0-5 for the same six kinds of tile.
 */
abstract class ControllerAdapter(val panel: CenterControllerView, private val firstViewType: Int) :
    RecyclerView.Adapter<app.icon.ControllerAdapter>() {

    val items = ArrayList<HomeCenterControllerModel>()

    fun submit(list: List<HomeCenterControllerModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = firstViewType + when (items[position].type) {
        HomeCenterControllerType.DIY_LAUNCH_APP -> 0
        HomeCenterControllerType.DO_NOT_DISTURB -> 1
        HomeCenterControllerType.MUSIC -> 3
        HomeCenterControllerType.NETWORK_GROUP -> 4
        HomeCenterControllerType.BRIGHTNESS, HomeCenterControllerType.VOLUME -> 5
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = app.icon.ControllerAdapter(ControllerItemHolder(this, viewType), parent)

    override fun onBindViewHolder(holder: app.icon.ControllerAdapter, position: Int) = holder.binder.bindData(position, items[position])

    override fun getItemCount(): Int = items.size
}
