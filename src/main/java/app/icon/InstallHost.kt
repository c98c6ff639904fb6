package app.icon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A wallpaper row of the install sheet's wallpaper tab (app.search.WallpaperFragment): the image
 * and its action (set, or unlock by an ad). [itemListener] leads back to the tab ([ItemListener.owner]).
 */
class InstallHost(view: View, val itemListener: ItemListener?) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(com.live.wallpaper.theme.background.launcher.free.R.id.installWallpaperImage)!!
    val action: TextView = view.findViewById(com.live.wallpaper.theme.background.launcher.free.R.id.installWallpaperAction)!!

    /** The tab the rows belong to. */
    class ItemListener(val owner: Any)
}
