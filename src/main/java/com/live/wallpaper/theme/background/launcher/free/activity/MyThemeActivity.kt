package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.handlers.EditModeClickListener
import app.result.ItemTypes
import app.result.SourceType
import app.search.BaseDownloadFragment
import app.search.DownloadWallpaperFragment
import app.search.FavoritesFragment
import app.search.WidgetDownloadFragment
import pages.MyControlsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import pages.MyIconPacksFragment

/**
 * The user's own resources: the wallpapers and the widgets downloaded to this device, each page
 * with a delete mode (the edit button), and the favourites. The tab shown first is the one of the
 * source type in "extra_initial_source_type" (a SourceType value), else the wallpapers; list
 * fragments hosted here read the same extra for the list entry they report
 * (BaseSourceFragment.getSourceListEntry). A last tab lists the DIY icon packs.
 */
class MyThemeActivity : BaseMyActivity() {

    lateinit var pager: ViewPager2
        private set
    private lateinit var binding: Binding
    private lateinit var title: TextView

    override fun binding() = binding

    override fun editController(): BaseDownloadFragment? =
        supportFragmentManager.findFragmentByTag("f${pager.currentItem}") as? BaseDownloadFragment

    override fun eventPrefix() = "A_MyTheme"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_theme)
        binding = Binding(
            ActivityCompat.requireViewById(this, R.id.my_theme_back),
            ActivityCompat.requireViewById(this, R.id.my_theme_edit),
            ActivityCompat.requireViewById(this, R.id.my_theme_cancel),
        )
        title = ActivityCompat.requireViewById(this, R.id.my_theme_title)
        binding.back.setOnClickListener(EditModeClickListener(this, 0))
        binding.cancel.setOnClickListener(EditModeClickListener(this, 1))
        binding.edit.setOnClickListener(EditModeClickListener(this, 2))
        val tabs = ActivityCompat.requireViewById<TabLayout>(this, R.id.my_theme_tabs)
        pager = ActivityCompat.requireViewById(this, R.id.my_theme_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = TAB_TYPES.size
            override fun createFragment(position: Int): Fragment = when (TAB_TYPES[position]) {
                SourceType.STILL_WALLPAPER -> DownloadWallpaperFragment()
                SourceType.WIDGET -> WidgetDownloadFragment()
                SourceType.CONTROL -> MyControlsFragment()
                SourceType.ICON -> MyIconPacksFragment()
                else -> FavoritesFragment.newInstance(SourceType.NO_VALUE)
            }
        }
        TabLayoutMediator(tabs, pager) { tab, position -> tab.setText(TAB_TITLES[position]) }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The page left goes back to its list; only download pages can be edited.
                supportFragmentManager.fragments.filterIsInstance<BaseDownloadFragment>().forEach { it.close() }
                binding.cancel.visibility = View.GONE
                binding.edit.visibility = if (TAB_TYPES[position] == SourceType.NO_VALUE || TAB_TYPES[position] == SourceType.ICON) View.GONE else View.VISIBLE
                pager.post { title.text = editController()?.getTitle() ?: getString(TAB_TITLES[position]) }
            }
        })
        if (savedInstanceState == null) {
            pager.setCurrentItem(tabOf(intent.getIntExtra(EXTRA_INITIAL_SOURCE_TYPE, SourceType.STILL_WALLPAPER.value)), false)
        }
    }

    companion object {
        const val EXTRA_INITIAL_SOURCE_TYPE = "extra_initial_source_type"

        /** The downloads of each kind, then the favourites (NO_VALUE: of every kind), then the DIY icon packs. */
        val TAB_TYPES = arrayOf(SourceType.STILL_WALLPAPER, SourceType.WIDGET, SourceType.CONTROL, SourceType.NO_VALUE, SourceType.ICON)
        private val TAB_TITLES = intArrayOf(R.string.wallpaper, R.string.widget, R.string.control, R.string.my_theme_favorites, R.string.my_icon_packs)

        /** The tab of a source type: live wallpapers share the wallpaper tab. */
        fun tabOf(value: Int): Int = when (ItemTypes.fromValue(value)) {
            SourceType.WIDGET -> 1
            SourceType.CONTROL, SourceType.DIY_CONTROL -> 2
            SourceType.NO_VALUE -> 3
            SourceType.ICON -> 4
            else -> 0
        }
    }
}
