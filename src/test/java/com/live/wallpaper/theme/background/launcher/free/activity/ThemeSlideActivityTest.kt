/*
 * Covers the theme slide preview in three ways: opening it from a hot theme list with the preview
 * switch on, opening it from a preset slides list to check where it starts and how far it pages,
 * and installing a theme from one of its pages. The slides are held in the static
 * ThemeSlideActivity.slides, which is cleared after each test, and the content server is stopped
 * then as well.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import app.result.SourceType
import app.search.ThemeListFragment
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.download2.WallpaperStorage
import R8.Q1_2
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The slide preview opens at the given theme and pages through its list; a theme not in it closes it. */
@RunWith(RobolectricTestRunner::class)
class ThemeSlideActivityTest {
    @After
    fun tearDown() {
        // slides is static, so a list left over from one test would be seen by the next.
        ThemeSlideActivity.slides = null
        ContentServerSupport.stop()
    }

    /** The hot themes' list with android_theme_preview's preview_slide_on on, its first two cards shown. */
    private fun slidingThemeList(): ThemeListFragment {
        val app = RuntimeEnvironment.getApplication()
        // The preview switch is stored as JSON under android_theme_preview in the
        // local_firebase_activated preferences; commit writes it before the list is created.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_theme_preview", """{"preview_slide_on": true}""").commit()
        ContentServerSupport.start()
        // visible attaches the host's window, so the list's RecyclerView lays out its cards.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val list = ThemeListFragment().apply { arguments = Bundle().apply { putString("list_key", "theme_hot"); putString("list_type", "THEME") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // At least two cards must show, because the tests open the one at index 1.
        ContentServerSupport.idleUntil { list.shownItems.size >= 2 }
        return list
    }

    /** Opens the theme's detail screen by [intent], downloads its package and installs it. */
    private fun install(intent: Intent) {
        val detail = Robolectric.buildActivity(ThemeActivity::class.java, intent).setup().get()
        ContentServerSupport.idleUntil { detail.enabled }
        // The first click downloads, the wait ends once downloaded is true, and the second click
        // installs.
        detail.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { detail.downloaded }
        detail.binding.actionButton.performClick()
    }

    @Test
    fun withTheSwitchOnAThemeCardOpensTheSlidesOverItsList() {
        val list = slidingThemeList()
        val host = list.requireActivity()
        // read before the open: the list's next page may still arrive while the slides start
        val shown = list.shownItems.size
        // With the switch on, opening a card starts the slides instead of the detail screen.
        list.openTheme(list.shownItems[1], SourceType.THEME)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ThemeSlideActivity::class.java.name, intent.component?.className)
        val pager = Robolectric.buildActivity(ThemeSlideActivity::class.java, intent).setup().get().binding.f as ViewPager2
        // The pager opens at the card's index, 1, and holds as many pages as there were cards when
        // it opened.
        assertEquals(1, pager.currentItem)
        assertEquals(shown, pager.adapter!!.itemCount)
    }

    @Test
    fun opensAtItsThemeAndPagesThroughTheList() {
        val themes = (1..3).map { SourceBrief("theme$it").apply { name = "Theme $it"; themeThumb = "thumb$it.png" } }
        // Set before the activity is built, so the slides are in place when it is created.
        ThemeSlideActivity.slides = ArrayList(themes)
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeSlideActivity::class.java)
            .putExtra("EXTRA_THEME", themes[1]).putExtra("EXTRA_TYPE", "THEME")
        val slides = Robolectric.buildActivity(ThemeSlideActivity::class.java, intent).setup().get()
        val pager = slides.binding.f as ViewPager2
        // themes[1] is passed, so the pager opens at index 1 of the three and can move on to the
        // last one.
        assertEquals(1, pager.currentItem)
        assertEquals(3, pager.adapter!!.itemCount)
        pager.currentItem = 2
        assertEquals(2, pager.currentItem)

        // A brief whose key is not among the slides makes the activity finish during setup.
        val stray = Intent(RuntimeEnvironment.getApplication(), ThemeSlideActivity::class.java).putExtra("EXTRA_THEME", SourceBrief("other"))
        assertTrue(Robolectric.buildActivity(ThemeSlideActivity::class.java, stray).setup().get().isFinishing)
    }

    @Test
    fun anEarlierInstallLeavesTheNextPreviewOpenAndAnInstallFromItClosesIt() {
        // Clears the cached theme folder path, so this test's downloads go into its own files
        // folder.
        WallpaperStorage.themeDir = ""
        val list = slidingThemeList()
        // Installs the first card's theme through the detail screen before any slides exist.
        install(Intent(list.requireContext(), ThemeActivity::class.java).putExtra("EXTRA_THEME", list.shownItems[0]).putExtra("EXTRA_TYPE", "THEME"))

        list.openTheme(list.shownItems[1], SourceType.THEME)
        val slides = Robolectric.buildActivity(ThemeSlideActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity).setup().get()
        // The earlier install must leave slides that open after it running.
        assertFalse(slides.isFinishing)
        // The view holder at position 1 sits in ViewPager2's inner RecyclerView, which is its
        // first child; clicking its use button starts the detail screen.
        val page = ((slides.binding.f as ViewPager2).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as Q1_2.Page
        page.use.performClick()
        install(shadowOf(slides).nextStartedActivity)
        // This time the install starts while the slides are open, and they finish.
        assertTrue(slides.isFinishing)
    }
}
