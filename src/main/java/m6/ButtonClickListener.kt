package m6

import android.view.View
import androidx.fragment.app.Fragment
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment

/**
 * Buttons of the home tabs: 24 the wallpaper tab's retry, 25 the widget tab's DIY button (a new
 * DIY photo widget in WidgetDiyActivity).
 */
class ButtonClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            24 -> (fragment as WallpaperFragment).loadContent()
            else -> WidgetDiyActivity.start(fragment.requireContext())
        }
    }
}
