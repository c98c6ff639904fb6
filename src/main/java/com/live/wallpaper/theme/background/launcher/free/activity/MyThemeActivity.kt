package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.result.ItemTypes
import app.result.SourceType
import app.search.MyDownloadsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The user's own resources: one tab per kind (themes, wallpapers, widgets, control centers), each
 * listing what was downloaded to this device, and a tab of the favourites. The tab shown first is the one of the source type
 * in "extra_initial_source_type" (a SourceType value), else the themes; list fragments hosted
 * here read the same extra for the list entry they report (BaseSourceFragment.getSourceListEntry).
 */
class MyThemeActivity : BaseActivity() {

    lateinit var pager: ViewPager2
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_theme)
        ActivityCompat.requireViewById<TextView>(this, R.id.my_theme_back).setOnClickListener { finish() }
        val tabs = ActivityCompat.requireViewById<TabLayout>(this, R.id.my_theme_tabs)
        pager = ActivityCompat.requireViewById(this, R.id.my_theme_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = TAB_TYPES.size
            override fun createFragment(position: Int): Fragment = MyDownloadsFragment.newInstance(TAB_TYPES[position])
        }
        TabLayoutMediator(tabs, pager) { tab, position -> tab.setText(TAB_TITLES[position]) }.attach()
        if (savedInstanceState == null) {
            pager.setCurrentItem(tabOf(intent.getIntExtra(EXTRA_INITIAL_SOURCE_TYPE, SourceType.THEME.value)), false)
        }
    }

    companion object {
        const val EXTRA_INITIAL_SOURCE_TYPE = "extra_initial_source_type"

        /** The downloads of each kind, then the favourites (NO_VALUE: of every kind). */
        val TAB_TYPES = arrayOf(SourceType.THEME, SourceType.STILL_WALLPAPER, SourceType.WIDGET, SourceType.CONTROL, SourceType.NO_VALUE)
        private val TAB_TITLES = intArrayOf(R.string.theme, R.string.wallpaper, R.string.widget, R.string.control, R.string.my_theme_favorites)

        /** The tab of a source type: live wallpapers share the wallpaper tab, DIY controls the control one. */
        fun tabOf(value: Int): Int = when (ItemTypes.fromValue(value)) {
            SourceType.STILL_WALLPAPER, SourceType.LIVE_WALLPAPER -> 1
            SourceType.WIDGET -> 2
            SourceType.CONTROL, SourceType.DIY_CONTROL -> 3
            else -> 0
        }
    }
}
