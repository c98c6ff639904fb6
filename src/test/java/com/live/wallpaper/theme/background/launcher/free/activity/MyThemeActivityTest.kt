/*
 * Tests MyThemeActivity's pages against real files and the favourites database. Downloads are
 * written straight into WallpaperStorage's directories, and the activity is opened on a chosen
 * type. Each test waits for the current page's list before it taps, enters edit mode, deletes, or
 * follows the empty-state button. clearDownloads empties the wallpaper, live, widget and control
 * directories before every test, so files from one test never appear in another. Stored names take
 * the form key~number or a plain key, and the list shows one item per key.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.BaseDownloadFragment
import app.search.DownloadOptionsDialog
import app.search.FavoritesFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's downloads (wallpapers, widgets: listed, selected and deleted, or the empty state) and favourites. */
@RunWith(RobolectricTestRunner::class)
class MyThemeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearDownloads() {
        for (dir in listOf(WallpaperStorage.getWallpaperDir(app), WallpaperStorage.getLiveDir(app), WallpaperStorage.getWidgetDir(app), WallpaperStorage.getControlDir(app))) {
            // deleteRecursively followed by mkdirs leaves each directory present and empty.
            File(dir).deleteRecursively()
            File(dir).mkdirs()
        }
    }

    /** Started as the DIY control screens start it: a new task, the initial type optional. */
    private fun open(type: SourceType? = null): MyThemeActivity {
        val intent = Intent(app, MyThemeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without a type, the extra is left out.
        type?.let { intent.putExtra(MyThemeActivity.EXTRA_INITIAL_SOURCE_TYPE, it.value) }
        return Robolectric.buildActivity(MyThemeActivity::class.java, intent).setup().get()
    }

    private inline fun <reified T> MyThemeActivity.page(): T {
        // f followed by the pager position is the tag ViewPager2's FragmentStateAdapter gives its
        // fragments.
        val tag = "f${pager.currentItem}"
        // The wait is for resumed, not just present, so the page's view and list exist before use.
        ContentServerSupport.idleUntil { supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Reads the keys from the adapter's items, so the result needs no layout.
     */
    private fun BaseDownloadFragment.keys() =
        (binding().rvTheme.adapter as app.icon.SelectableAdapter).items.map { (it as SourceBrief).key }

    private fun BaseDownloadFragment.tap(position: Int) {
        val list = binding().rvTheme
        ContentServerSupport.idleUntil {
            // Measure and layout run inside the wait because rows are bound only at layout, and
            // the adapter may fill after the first try.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position) != null
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun downloadedWallpapersAreListedSelectedAndDeleted() {
        // Two downloads of one key: only the newest is listed; a live one beside it.
        val old = File(WallpaperStorage.getWallpaperDir(app), "sunset~1.jpg").apply { writeText("old"); setLastModified(1_000_000) }
        val new = File(WallpaperStorage.getWallpaperDir(app), "sunset~2.jpg").apply { writeText("new"); setLastModified(3_000_000) }
        val live = File(WallpaperStorage.getLiveDir(app), "waves~1.mp4").apply { writeText("mp4"); setLastModified(2_000_000) }

        val activity = open(SourceType.STILL_WALLPAPER)
        val page = activity.page<BaseDownloadFragment>()
        // Three files give two items: the two sunset files count as one.
        ContentServerSupport.idleUntil { page.binding().rvTheme.adapter!!.itemCount == 2 }
        assertEquals(listOf("sunset", "waves"), page.keys())

        // A tap opens the wallpaper with the list entry of this screen's wallpapers (4).
        page.tap(0)
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, opened.component?.className)
        // The newest file of the key, sunset~2, is the one that opens.
        assertEquals("sunset~2", (opened.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief).storageKey)
        assertEquals(4, opened.getIntExtra("extra_apply_success_list_entry", 0))

        // Edit: the delete mode; a tap selects, the button counts and deletes every file of the key.
        activity.binding().edit.performClick()
        assertEquals(View.VISIBLE, activity.binding().cancel.visibility)
        // Delete stays disabled until a row is selected.
        assertFalse(page.binding().delete.isEnabled)
        page.tap(0)
        assertTrue(page.binding().delete.isEnabled)
        // count_x, formatted with 1 and the wallpaper label, is the delete button's text for one
        // selection.
        assertEquals(app.getString(R.string.count_x, 1, app.getString(R.string.wallpaper)), page.binding().delete.text.toString())
        page.binding().delete.performClick()
        ContentServerSupport.idleUntil { page.keys() == listOf("waves") }
        // Deleting the key removes both sunset files, old and new, while the live file of the
        // other key remains.
        assertFalse(old.exists() || new.exists())
        assertTrue(live.exists())
        // The page left the delete mode and the screen shows its edit button again.
        assertEquals(View.GONE, page.binding().delete.visibility)
        assertEquals(View.VISIBLE, activity.binding().edit.visibility)
        assertEquals(View.GONE, activity.binding().cancel.visibility)
    }

    @Test
    fun aLiveWallpaperStoredUnderItsPlainKeyIsDeleted() {
        // There is no ~number suffix here: the plain name waves.mp4 must still list as waves and
        // be deleted.
        val live = File(WallpaperStorage.getLiveDir(app), "waves.mp4").apply { writeText("mp4") }
        val activity = open(SourceType.STILL_WALLPAPER)
        val page = activity.page<BaseDownloadFragment>()
        ContentServerSupport.idleUntil { page.keys() == listOf("waves") }
        activity.binding().edit.performClick()
        page.tap(0)
        page.binding().delete.performClick()
        // Once the only item is gone, the empty-state view shows.
        ContentServerSupport.idleUntil { page.binding().listNoDataView.visibility == View.VISIBLE }
        assertFalse(live.exists())
    }

    @Test
    fun downloadedControlCentersOpenTheirDetailAndAreDeletedAfterAsking() {
        // Control centers are stored as directories, not files.
        File(WallpaperStorage.getControlDir(app), "neon~1").mkdirs()
        File(WallpaperStorage.getControlDir(app), "glass~2").mkdirs()
        val activity = open(SourceType.CONTROL)
        val page = activity.page<BaseDownloadFragment>()
        // The keys are compared as a set, so the test does not depend on the order of the two; the
        // tap position is looked up after.
        ContentServerSupport.idleUntil { page.keys().toSet() == setOf("neon", "glass") }
        val position = page.keys().indexOf("neon")

        // A tap opens the control center's detail, with the list entry of this screen (3).
        page.tap(position)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ControlActivity::class.java.name, opened.component?.className)
        assertEquals("neon~1", (opened.getSerializableExtra("EXTRA_CONTROL") as SourceBrief).storageKey)
        assertEquals(3, opened.getIntExtra("extra_apply_success_list_entry", 0))

        // Delete mode: the selected package goes once the dialog is confirmed.
        activity.binding().edit.performClick()
        page.tap(position)
        page.binding().delete.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        ContentServerSupport.idleUntil { page.keys() == listOf("glass") }
        assertFalse(File(WallpaperStorage.getControlDir(app), "neon~1").exists())
        assertEquals(View.GONE, page.binding().delete.visibility)
    }

    @Test
    fun emptyWidgetPageShowsItsEmptyStateWhoseButtonOffersTheWidgetStore() {
        val activity = open(SourceType.WIDGET)
        val page = activity.page<BaseDownloadFragment>()
        ContentServerSupport.idleUntil { page.binding().listNoDataView.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.binding().rvTheme.visibility)
        assertEquals(app.getString(R.string.message_no_data_download), page.binding().listNoDataView.requireViewById<TextView>(R.id.no_data_message).text)
        page.binding().listNoDataView.requireViewById<View>(R.id.no_data_button).performClick()
        // The empty-state button must lead to a DownloadOptionsDialog among the page's child
        // fragments.
        ContentServerSupport.idleUntil { page.childFragmentManager.fragments.any { it is DownloadOptionsDialog } }
    }

    @Test
    fun favouritesAreListedAndOpenAsTheirType() {
        runBlocking {
            // The favourite is stored with type THEME and storage key forest~3, which the opened
            // intent must carry.
            AppDataBase.getInstance().favoriteDao().addFavorite(FavoriteResEntity(key = "forest", type = SourceType.THEME.value, storageKey = "forest~3"))
        }
        val activity = open()
        // The favourites page sits at the index of SourceType.NO_VALUE in TAB_TYPES; false
        // switches to it without smooth scrolling.
        activity.pager.setCurrentItem(MyThemeActivity.TAB_TYPES.indexOf(SourceType.NO_VALUE), false)
        val favourites = activity.page<FavoritesFragment>()
        ContentServerSupport.idleUntil { favourites.adapter.itemCount == 1 }
        // The edit button is hidden on the favourites page.
        assertEquals(View.GONE, activity.binding().edit.visibility)
        favourites.binding.rvTheme.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        // A THEME favourite opens ThemeActivity, with its brief under EXTRA_THEME.
        assertEquals(ThemeActivity::class.java.name, opened.component?.className)
        assertEquals("forest~3", (opened.getSerializableExtra("EXTRA_THEME") as SourceBrief).storageKey)
    }
}
