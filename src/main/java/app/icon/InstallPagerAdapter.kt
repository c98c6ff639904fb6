/*
 * Supplies ViewPager2 with one install fragment per tab, each given the same list_key argument.
 * With the three default tabs (wallpaper, icon, widget), only those three branches of
 * createFragment run. Created fragments are remembered by position so getFragmentAt can reach them
 * later. It returns null for negative or not-yet-created positions.
 */
package app.icon

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.result.SourceType
import app.search.IconInstallConfig
import app.search.IconInstallFragment
import app.search.ThemeInstallFragment
import app.search.WallpaperFragment
import app.search.WidgetInstallFragment
import com.live.wallpaper.theme.background.launcher.free.R

class InstallPagerAdapter(fa: FragmentActivity, val listKey: String) : FragmentStateAdapter(fa) {
    val fragments = LinkedHashMap<Int, Fragment>()
    val tabs: ArrayList<Pair<SourceType, String>> = arrayListOf(
        Pair(SourceType.STILL_WALLPAPER, fa.getString(R.string.wallpaper)),
        Pair(SourceType.ICON, fa.getString(R.string.custom_widget_label_icon)),
        Pair(SourceType.WIDGET, fa.getString(R.string.start_new_gallary))
    )

    override fun createFragment(position: Int): Fragment {
        val entry = tabs[position]
        // Dispatch on the tab's SourceType
        val fragment = when (entry.first) {
            SourceType.STILL_WALLPAPER -> WallpaperFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
            SourceType.ICON -> {
                // Creating the icon page sets the shared IconInstallConfig event prefix and ad
                // scene that InstallButtonListener reads, so they hold the values set by the last
                // icon fragment created.
                IconInstallConfig.eventPrefix = "A_T_Install_I"
                IconInstallConfig.adScene = "theme"
                IconInstallFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
            }
            SourceType.WIDGET -> WidgetInstallFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
            SourceType.CONTROL -> ThemeInstallFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
            // The live pack's tab is the same expansion-pack tab (ThemeInstallFragment2, its other version, stays out)
            SourceType.LIVE_WALLPAPER -> ThemeInstallFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
            else -> WidgetInstallFragment().apply { arguments = Bundle().apply { putString("list_key", this@InstallPagerAdapter.listKey) } }
        }
        // A position recreated by FragmentStateAdapter replaces the earlier map entry.
        fragments[position] = fragment
        return fragment
    }

    override fun getItemCount(): Int = tabs.size
    fun getFragmentAt(position: Int): Fragment? = if (position < 0) null else fragments[position]
}
