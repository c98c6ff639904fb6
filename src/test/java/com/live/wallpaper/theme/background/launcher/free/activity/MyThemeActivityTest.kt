package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.MyDownloadsFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's downloads (one tab per kind, listing what is on disk, or the empty state) and favourites. */
@RunWith(RobolectricTestRunner::class)
class MyThemeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearDownloads() {
        for (dir in listOf(WallpaperStorage.getThemeDir(app), WallpaperStorage.getWallpaperDir(app), WallpaperStorage.getLiveDir(app))) {
            File(dir).deleteRecursively()
            File(dir).mkdirs()
        }
    }

    /** Started as the DIY control screens start it: no extras, a new task. */
    private fun open(intent: Intent = Intent(app, MyThemeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)): MyThemeActivity =
        Robolectric.buildActivity(MyThemeActivity::class.java, intent).setup().get()

    private fun MyThemeActivity.tab(position: Int): MyDownloadsFragment {
        ContentServerSupport.idleUntil { supportFragmentManager.findFragmentByTag("f$position")?.isResumed == true }
        return supportFragmentManager.findFragmentByTag("f$position") as MyDownloadsFragment
    }

    private fun MyDownloadsFragment.keys() = adapter.items.map { it.key }

    @Test
    fun downloadedThemesAndWallpapersAreListedAndOpen() {
        File(WallpaperStorage.getThemeDir(app), "sky~1").mkdirs()
        // Two downloads of one wallpaper key: only the newest is listed; a live one beside it.
        File(WallpaperStorage.getWallpaperDir(app), "sunset~1.jpg").apply { writeText("old"); setLastModified(1_000_000) }
        File(WallpaperStorage.getWallpaperDir(app), "sunset~2.jpg").apply { writeText("new"); setLastModified(3_000_000) }
        File(WallpaperStorage.getLiveDir(app), "waves~1.mp4").apply { writeText("mp4"); setLastModified(2_000_000) }

        val themes = open().tab(0)
        ContentServerSupport.idleUntil { themes.adapter.itemCount == 1 }
        assertEquals(listOf("sky"), themes.keys())
        assertEquals(View.VISIBLE, themes.list.visibility)
        assertEquals(View.GONE, themes.empty.visibility)

        // Opened on the wallpaper tab by its initial type; a tap opens the wallpaper with the
        // list entry of this screen's wallpapers (4).
        val activity = open(Intent(app, MyThemeActivity::class.java).putExtra("extra_initial_source_type", SourceType.STILL_WALLPAPER.value))
        assertEquals(1, activity.pager.currentItem)
        val wallpapers = activity.tab(1)
        ContentServerSupport.idleUntil { wallpapers.adapter.itemCount == 2 }
        assertEquals(listOf("sunset", "waves"), wallpapers.keys())
        assertEquals("sunset~2", wallpapers.adapter.items[0].storageKey)
        assertEquals(SourceType.LIVE_WALLPAPER, wallpapers.adapter.items[1].localType)
        wallpapers.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, opened.component?.className)
        assertEquals("sunset", (opened.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief).key)
        assertEquals(4, opened.getIntExtra("extra_apply_success_list_entry", 0))
    }

    @Test
    fun favouritesAreListedAndOpenAsTheirType() {
        runBlocking {
            AppDataBase.getInstance().favoriteDao().addFavorite(FavoriteResEntity(key = "forest", type = SourceType.THEME.value, storageKey = "forest~3"))
        }
        val activity = open()
        activity.pager.setCurrentItem(4, false)
        val favourites = activity.tab(4)
        ContentServerSupport.idleUntil { favourites.adapter.itemCount == 1 }
        assertEquals(listOf("forest"), favourites.keys())
        favourites.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeActivity::class.java.name, opened.component?.className)
        assertEquals("forest~3", (opened.getSerializableExtra("EXTRA_THEME") as SourceBrief).storageKey)
    }

    @Test
    fun nothingDownloadedShowsTheEmptyState() {
        val activity = open()
        val themes = activity.tab(0)
        ContentServerSupport.idleUntil { themes.empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, themes.list.visibility)
        assertEquals(0, themes.adapter.itemCount)
        assertEquals(app.getString(R.string.message_no_data_download), themes.empty.requireViewById<TextView>(R.id.no_data_message).text)
        // Its button leads back to the lists.
        themes.empty.requireViewById<View>(R.id.no_data_button).performClick()
        assertEquals(true, activity.isFinishing)
    }
}
