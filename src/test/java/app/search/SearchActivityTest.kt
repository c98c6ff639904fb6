package app.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import app.icon.SourceGridHolder
import app.icon.ControllerAdapter
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import java.io.File
import org.junit.After
import org.junit.Before
import app.ads.AdManager
import app.ads.resetAdLayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper

/** The search screen, opened from the main screen's search button, searching the content server. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    // The small banner's pulse runs forever under Robolectric's idle loop; these tests show the
    // screens with ads off.
    @Before
    fun adsOff() {
        // An ad held over from an earlier test class would show at once.
        resetAdLayer()
        AdManager.adsEnabled = false
    }

    @After
    fun stop() {
        ContentServerSupport.stop()
        resetAdLayer()
    }

    private fun open(intent: Intent): Pair<SearchActivity, ThemeSearchFragment> {
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.fragments.single() as ThemeSearchFragment
    }

    private fun ThemeSearchFragment.rows() = themeAdapter.items.map { (it as SourceGroup).type }

    private fun ThemeSearchFragment.search(text: String) {
        binding.searchEdit.setText(text)
        binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Waits until the search for [text] has been shown. */
    private fun ThemeSearchFragment.shown(text: String) =
        ContentServerSupport.idleUntil { searchKey == text && binding.loading.visibility == View.GONE }

    /** What [activity] started last, built with its intent. */
    private inline fun <reified T : FragmentActivity> startedFrom(activity: FragmentActivity): T {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun theMainScreensSearchButtonOpensTheSearchScreenWithHotTags() {
        // The tabs' own lists find the server down (their loading is not what this test is about).
        ContentServerSupport.start(running = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabBar.selectedItemId = R.id.tab_wallpaper
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<WallpaperFragment>().single()
        tab.binding.searchButton.performClick()

        ContentServerSupport.start()
        // The main screen's start has set the ad switch by the premium state again.
        AdManager.adsEnabled = false
        val search = startedFrom<SearchActivity>(main)
        val fragment = search.supportFragmentManager.fragments.single() as ThemeSearchFragment
        ContentServerSupport.idleUntil { fragment.rows().isNotEmpty() }
        assertEquals(listOf(SourceType.SEARCH_HOT_TAG.value), fragment.rows())
        assertEquals(View.VISIBLE, fragment.binding.rvTheme.visibility)
        assertEquals(View.GONE, fragment.binding.loading.visibility)
    }

    @Test
    fun aQueryShowsItsResultsByTypeAndMoreListsAllOfOneType() {
        ContentServerSupport.start()
        val (activity, fragment) = open(Intent())
        ContentServerSupport.idleUntil { fragment.rows().isNotEmpty() }

        fragment.search("nature")
        fragment.shown("nature")
        assertEquals(listOf(SourceType.THEME.value, SourceType.STILL_WALLPAPER.value), fragment.rows())
        val themes = (fragment.themeAdapter.items[0] as SourceGroup).list!!.map { it.key }
        assertEquals(listOf("sky", "forest", "autumn"), themes)
        assertEquals(View.VISIBLE, fragment.binding.rvTheme.visibility)
        assertEquals("nature", PrefsHelper.getPrefs("ad_mediation_prefs").getString("PREF_KEY_SEARCH_KEY", null))

        // "More" on the theme row lists all themes found for the word, page by page.
        val row = fragment.binding.rvTheme.findViewHolderForAdapterPosition(0) as ControllerAdapter
        (row.binder as SourceGridHolder).more.performClick()
        val list = startedFrom<SearchSourceListActivity>(activity)
        assertEquals("nature", list.binding.title.text.toString())
        val page = list.supportFragmentManager.fragments.single() as ThemeListFragment
        ContentServerSupport.idleUntil { page.adapter.itemCount == 3 }
        assertEquals(listOf("sky", "forest", "autumn"), (0 until 3).map { page.adapter.getItem(it)!!.key })
    }

    @Test
    fun aResultRowShownToItsEndLoadsTheNextPageOfItsType() {
        // Twelve themes match "star": the search brings the first page of ten, the row's end the rest.
        val stars = (1..12).joinToString(",") { """{"key":"star$it","name":"Star $it","type":1,"categories":[],"color":"#3f7fd0"}""" }
        val data = File.createTempFile("content", ".json")
        data.deleteOnExit()
        data.writeText("""{"categories":[],"resources":[$stars],"layouts":{},"banners":[],"hotTags":["star"]}""")
        ContentServerSupport.start(data = data)
        val (_, fragment) = open(Intent())
        ContentServerSupport.idleUntil { fragment.rows().isNotEmpty() }
        fragment.search("star")
        fragment.shown("star")
        val row = (fragment.binding.rvTheme.findViewHolderForAdapterPosition(0) as ControllerAdapter).binder as SourceGridHolder
        assertEquals(10, row.cards.adapter!!.itemCount)

        row.cards.scrollToPosition(9)
        ContentServerSupport.idleUntil { row.cards.adapter!!.itemCount == 12 }
        assertEquals((1..12).map { "star$it" }, row.adapter!!.adsList.map { (it as SourceBrief).key })
        // A short page was the last: the row's end asks for no more.
        assertEquals(false, row.hasMore)
        assertEquals(12, fragment.searchTypeMap!![SourceType.THEME.value.toString()]!!.size)
    }

    @Test
    fun aQueryWithNoResultShowsTheNoResultRowAndTheServerDownShowsTheRetry() {
        ContentServerSupport.start()
        val (_, fragment) = open(Intent())
        ContentServerSupport.idleUntil { fragment.rows().isNotEmpty() }
        fragment.search("zzz")
        fragment.shown("zzz")
        assertEquals(listOf(SourceType.SEARCH_EMPTY.value), fragment.rows())

        ContentServerSupport.stop()
        fragment.search("night")
        ContentServerSupport.idleUntil { fragment.binding.empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.binding.rvTheme.visibility)
        assertEquals("zzz", fragment.searchKey)
        // With the server back, the empty view's button searches again.
        ContentServerSupport.start()
        fragment.binding.empty.findViewById<View>(R.id.no_data_button)!!.performClick()
        fragment.shown("night")
        // Live wallpapers are not among the search config's types, so "city_lights" has no row.
        assertEquals(listOf(SourceType.THEME.value), fragment.rows())
        assertEquals(listOf("neon", "midnight"), (fragment.themeAdapter.items[0] as SourceGroup).list!!.map { it.key })
    }
}
