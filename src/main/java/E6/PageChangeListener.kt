package E6

import androidx.viewpager2.widget.ViewPager2
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment

/**
 * Page changes of the wallpaper tab's category pager: once the user pages away from the category
 * a push target opened, the target is dropped, so a reload does not jump back to it.
 */
class PageChangeListener(private val fragment: WallpaperFragment, private val kind: Int) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val target = fragment.pushTargetData ?: return
        val shown = (fragment.items?.getOrNull(position) as? com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo)?.key
        if (shown != null && shown != target.pushTargetSubKey) {
            fragment.pushTargetData = null
        }
    }
}
