package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.api.ContentServerSupport
import app.result.SourceType
import app.search.ThemeListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With the remote config's slide preview on, a theme card of a list opens the slide preview on that
 * theme, which pages through the list's themes.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeSlideActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = ContentServerSupport.stop()

    @Test
    fun aThemeCardOpensTheSlidesWhichPageThroughTheList() {
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_theme_preview", """{"preview_slide_on": true}""").commit()
        ContentServerSupport.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val list = ThemeListFragment().apply { arguments = Bundle().apply { putString("list_key", "theme_hot"); putString("list_type", "THEME") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        ContentServerSupport.idleUntil { list.shownItems.size >= 2 }
        val second = list.shownItems[1]
        list.openTheme(second, SourceType.THEME)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ThemeSlideActivity::class.java.name, intent.component?.className)
        val slides = Robolectric.buildActivity(ThemeSlideActivity::class.java, intent).setup().get()
        val pager = slides.binding.f as ViewPager2
        assertEquals(1, pager.currentItem)
        assertEquals(list.shownItems.size, pager.adapter!!.itemCount)
        pager.currentItem = 2
        assertEquals(2, pager.currentItem)
    }
}
