/*
 * Checks the fallback path of WidgetUtils.requestPinOrShowGuide. With the device manufacturer set
 * to "xiaomi" through ShadowBuild, the call from a HostActivity starts WidgetGuideActivity instead
 * of pinning. The guide must show two tabs with the add and edit titles, open on the add steps,
 * and finish on close. tearDown resets the static widgetGuideShown flag so later tests start with
 * it false.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ads.HostActivity
import app.widget.WidgetUtils
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetGuideActivityTest {

    @After
    fun tearDown() {
        WidgetUtils.widgetGuideShown = false
    }

    @Test
    fun whereALauncherCannotPinTheGuideOpensWithItsTwoTabsAndTheAddingSteps() {
        // The manufacturer is set before the request; the test expects this setting to send the
        // request to the guide.
        ShadowBuild.setManufacturer("xiaomi")
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        WidgetUtils.requestPinOrShowGuide(host, MyWidgetEntity("clock-1", -1, 2, 1))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WidgetGuideActivity::class.java.name, intent.component?.className)
        val guide = Robolectric.buildActivity(WidgetGuideActivity::class.java, intent).setup().get()
        // Idling lets ViewPager2 attach its adapter and the tab mediator build the tab views
        // before they are read.
        ShadowLooper.idleMainLooper()
        val tabs = guide.requireViewById<TabLayout>(R.id.tab_layout)
        assertEquals(
            listOf("Add widget", "Edit widget"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.requireViewById<TextView>(R.id.title).text.toString() },
        )
        val page = guide.requireViewById<ViewPager2>(R.id.view_pager)
        // ViewPager2's first child is its inner RecyclerView, and the first page's root is
        // expected to be the TextView itself.
        val shown = (page.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).getChildAt(0) as TextView
        assertEquals(guide.getString(R.string.widget_guide_steps_add), shown.text.toString())

        guide.requireViewById<TextView>(R.id.btn_close).performClick()
        assertTrue(guide.isFinishing)
    }
}
