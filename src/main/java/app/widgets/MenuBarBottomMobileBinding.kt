package app.widgets

import android.widget.ImageView
import com.live.wallpaper.theme.background.launcher.free.view.MultipleItemsPerRowLayout

/** The views of a tag row (menu_bar_bottom_mobile): the tags and the row's icon button. */
class MenuBarBottomMobileBinding(val kind: Int, val layout: MultipleItemsPerRowLayout, val imageView: ImageView)
