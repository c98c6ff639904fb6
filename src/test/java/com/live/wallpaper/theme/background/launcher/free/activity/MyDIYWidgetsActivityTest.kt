/*
 * Follows a saved DIY widget from the home page's banner into the editor. A widget with two
 * picture URIs is inserted, and a LayoutAdapter in a plain RecyclerView renders a DIY banner row.
 * The row's more button starts MyDIYWidgetsActivity, whose single row starts WidgetDiyActivity,
 * which must hold both pictures and the name. Each started intent is taken from the previous
 * activity's shadow to build the next screen. waitFor polls between steps because the loads can
 * finish after the call that starts them, and tearDown closes the database after each test.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.idle
import app.ads.resetAdLayer
import app.result.BannerType
import app.widget.insertWidgetSizes
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import kotlinx.coroutines.runBlocking
import n6.LayoutAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's DIY banner lists the saved DIY widgets; one opens in the DIY editor with its pictures. */
@RunWith(RobolectricTestRunner::class)
class MyDIYWidgetsActivityTest {

    @After
    fun tearDown() = AppDataBase.getInstance().close()

    /**
     * Tries up to 300 times, idling and then sleeping 10 ms, about 3 s in all. It returns without
     * failing if the condition never holds, so the next assertion or child lookup is what reports
     * the timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theDiyBannerListsASavedDiyWidgetWhichOpensWithItsPictures() {
        resetAdLayer()
        val pictures = listOf("file:///diy/beach.jpg", "file:///diy/forest.jpg")
        // runBlocking makes the insert finish before any screen reads the database.
        runBlocking { insertWidgetSizes(MyWidgetEntity("Holiday", -1, 1, 800, 60000, pictures)) }
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rows = RecyclerView(home).apply { layoutManager = LinearLayoutManager(home) }
        home.setContentView(rows)
        val layouts = LayoutAdapter(home)
        rows.adapter = layouts
        // A single DIY layout, with its banner type taken from BannerType.DIY_KEY and an empty
        // resource list.
        layouts.setLayoutInfos(listOf(LayoutInfo("diy").apply { name = "DIY"; bannerType = BannerType.DIY_KEY.value; resourceList = mutableListOf() }))
        waitFor { rows.childCount > 0 }
        rows.getChildAt(0).findViewById<View>(R.id.content_layout_more)!!.performClick()

        val mine = Robolectric.buildActivity(MyDIYWidgetsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.my_diy_list)!!
        waitFor { list.adapter?.itemCount == 1 }
        // The list is measured and laid out by hand, 1080 wide and at most 1920 high, so its first
        // row exists to read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Holiday", list.getChildAt(0).findViewById<TextView>(R.id.my_diy_name)!!.text.toString())
        list.getChildAt(0).performClick()

        val editor = Robolectric.buildActivity(WidgetDiyActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        waitFor { editor.imageDragAdapter.filledCount() == 2 }
        // The non-empty items must equal the two inserted pictures, in the same order.
        assertEquals(pictures, editor.imageDragAdapter.items.filter { it.isNotEmpty() })
        assertEquals("Holiday", editor.widgetName)
        assertEquals(View.GONE, editor.binding.b.visibility)
    }
}
