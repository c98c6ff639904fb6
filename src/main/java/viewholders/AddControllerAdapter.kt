package viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/** The edit mode's list of the tiles that are not on the grid; a tap adds one. */
class AddControllerAdapter(panel: CenterControllerView) : ControllerAdapter(panel, 0) {

    /** The add list's tiles show no delete button. */
    fun bindIcon(delete: ImageView, model: HomeCenterControllerModel) {
        delete.visibility = View.GONE
    }

    fun bindLabel(label: TextView, type: HomeCenterControllerType) {
        label.text = type.name.lowercase().replace('_', ' ')
    }
}
