package app.centercontroller2

import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/** Kind 0: closes the panel [view] (the screen went off, an app was opened, a tap outside the tiles). */
class ControllerActions(val view: CenterControllerView, val kind: Int) : Runnable {
    override fun run() = view.dismiss()
}
