package viewholders

import android.view.View
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel

/** A tap on a tile of the add list puts it on the grid. */
class ControllerClickListener(val adapter: AddControllerAdapter, val model: HomeCenterControllerModel, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.panel.addTile(model)
}

/**
 * A tap on a part of a grid tile: 1 launches its app, 2 a one-tap tile, 3/4/5 the music tile's
 * next, play/pause and previous, 6-9 the network group's airplane, Wi-Fi, data and Bluetooth.
 */
class GridClickListener(val adapter: GridControllerAdapter, val model: HomeCenterControllerModel, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.isEditing) return
        when (kind) {
            3 -> adapter.panel.sendMediaKey(1)
            4 -> adapter.panel.sendMediaKey(0)
            5 -> adapter.panel.sendMediaKey(2)
            else -> adapter.panel.onTileAction(model, kind)
        }
    }
}

/** A switch tile turned over (0 do-not-disturb, 1 the others): its new state is kept and acted on. */
class GridAnimationListener(val adapter: GridControllerAdapter, val model: HomeCenterControllerModel, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(open: Boolean) {
        model.open = open
        adapter.panel.onTileAction(model, if (kind == 0) 0 else 2)
    }
}

/** A long press on a grid tile starts the edit mode. */
class GridTouchCallback(val adapter: GridControllerAdapter, val model: HomeCenterControllerModel, val kind: Int) : () -> Unit {
    override fun invoke() = adapter.setEditing(true)
}

/** A long press on the music or a slider tile starts the edit mode. */
class SeekBarLongClickListener(val adapter: GridControllerAdapter, val model: HomeCenterControllerModel, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.setEditing(true)
        return true
    }
}
