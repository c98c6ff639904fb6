package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.factory.ComponentFactory
import app.handlers.TaskRouter
import app.icon.WidgetGuidePresenter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The guide to adding a widget by hand, opened by WidgetUtils when the launcher cannot pin one:
 * two tabs (add, edit) with their steps.
 */
class WidgetGuideActivity : BaseActivity() {

    /** The pager's pages, with the tab titles in the order of the two string resources. */
    val viewModel: WidgetGuidePresenter by lazy { ComponentFactory(this, 24)() as WidgetGuidePresenter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_guide)
        val pager = findViewById<ViewPager2>(R.id.view_pager)!!
        pager.adapter = viewModel
        // The tabs' title views: TaskRouter's tab strategy, which reads no kind.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout)!!, pager, TaskRouter(this, 0)).attach()
        findViewById<TextView>(R.id.btn_close)!!.setOnClickListener { finish() }
    }
}
