/*
 * Opens widget cards from a ThemeListFragment backed by the local content server and drives the
 * SourceDetailFragment sheet. The tests cover choosing a size, downloading and unpacking the
 * package into WallpaperStorage, adding the widget through WidgetInstallActivity, toggling
 * favourites, and a failed download. showWidgets starts the server and adds the fragment for a
 * list key. openSheet taps a list item and waits until the sheet is the latest dialog. Every wait
 * goes through ContentServerSupport.idleUntil, because the list, the download and the database
 * writes finish asynchronously.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MyThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The detail sheet a tap on a widget card opens when the widget is not downloaded yet (BaseSourceFragment). */
@RunWith(RobolectricTestRunner::class)
class SourceDetailFragmentTest {

    /**
     * Stops the server after each test, so the next showWidgets starts a new one on the same port.
     */
    @After
    fun stop() = ContentServerSupport.stop()

    private fun showWidgets(listKey: String = "widget_clock"): Pair<FragmentActivity, ThemeListFragment> {
        // Starts the server on its default data file, from which the list loads its cards.
        ContentServerSupport.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply { putString("list_key", listKey); putString("list_type", "WIDGET") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun openSheet(fragment: ThemeListFragment, position: Int): SourceDetailFragment {
        fragment.changeListener.onItemClick(position)
        // The sheet appears as a dialog and is found through Robolectric's record of the latest
        // dialog.
        ContentServerSupport.idleUntil { ShadowDialog.getLatestDialog() is SourceDetailFragment }
        return ShadowDialog.getLatestDialog() as SourceDetailFragment
    }

    @Test
    fun widgetCardTapShowsTheWidgetWhichIsDownloadedThenAdded() {
        val (activity, fragment) = showWidgets()
        // At least two cards must have loaded before item 0 is read.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 2 }
        val brief = fragment.adapter.getItem(0)!!
        val sheet = openSheet(fragment, 0)
        assertEquals("Digital clock", sheet.binding.title.text.toString())
        // The first size tab starts out selected.
        assertTrue(sheet.binding.sizeTabs[0].isSelected)
        // The large tab picks the large size.
        sheet.binding.sizeTabs[2].performClick()
        // Tab index 2 gives size 3.
        assertEquals(3, sheet.size)
        assertTrue(sheet.binding.sizeTabs[2].isSelected && !sheet.binding.sizeTabs[0].isSelected)

        // The package downloads and unpacks into the widget folder; the next tap adds the widget
        // at the picked size (WidgetUtils.startAddWidget: the install screen) and closes the sheet.
        sheet.binding.actionText.performClick()
        // downloading is set as soon as the click happens, before any data arrives.
        assertTrue(sheet.downloading)
        ContentServerSupport.idleUntil { sheet.downloaded && !sheet.downloading }
        val dir = WallpaperStorage.getWidgetResource(activity, brief.storageKey)
        // The unpacked resource.json holds clock_digital, so the package's own content reached the
        // folder.
        assertTrue(File(dir, "resource.json").readText().contains("clock_digital"))
        // The package is deleted once unpacked.
        ContentServerSupport.idleUntil { !File(WallpaperStorage.getWidgetDir(activity), "${brief.storageKey}.zip").exists() }
        // Once the download is done, the action text switches to the add label.
        assertEquals(activity.getString(R.string.widget_edit_add), sheet.binding.actionText.text.toString())
        sheet.binding.actionText.performClick()
        ContentServerSupport.idleUntil { !sheet.isShowing }
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity is the widget install screen.
        assertEquals(WidgetInstallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aDownloadedWidgetIsDrawnFromItsPackageOnTheInstallScreen() {
        val (activity, fragment) = showWidgets("widget_calendar")
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 1 }
        val sheet = openSheet(fragment, 0)
        // Picks the second size tab before downloading.
        sheet.binding.sizeTabs[1].performClick()
        sheet.binding.actionText.performClick()
        ContentServerSupport.idleUntil { sheet.downloaded && !sheet.downloading }
        sheet.binding.actionText.performClick()
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // The install screen draws the package's calendar, not the empty widget.
        val install = Robolectric.buildActivity(WidgetInstallActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val preview = install.findViewById<ViewGroup>(R.id.widgetPreview)!!
        // The preview fills asynchronously, so the test waits for its first child.
        ContentServerSupport.idleUntil { preview.childCount > 0 }
        assertNotNull(preview.findViewById<View>(R.id.calendar_days))
    }

    @Test
    fun theFavouriteButtonAddsAndRemovesTheWidgetAndTheFavouritesListShowsIt() {
        val (activity, fragment) = showWidgets()
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 2 }
        val sheet = openSheet(fragment, 1)
        val key = fragment.adapter.getItem(1)!!.key
        // The card starts out not favoured, so the first tap adds it.
        assertFalse(sheet.binding.favoriteIcon.isSelected)
        sheet.binding.favoriteIcon.performClick()
        ContentServerSupport.idleUntil { sheet.binding.favoriteIcon.isSelected }
        // The favourites table now holds only this key.
        assertEquals(listOf(key), runBlocking { AppDataBase.getInstance().favoriteDao().getFavorites() }.map { it.key })

        // The favourites tab of the user's own screen lists it.
        val mine = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        // The favourites tab is the one whose type is SourceType.NO_VALUE. Pager fragments are
        // tagged f plus their position, so that tag finds it once it resumes.
        val tab = MyThemeActivity.TAB_TYPES.indexOf(SourceType.NO_VALUE)
        mine.pager.setCurrentItem(tab, false)
        ContentServerSupport.idleUntil { mine.supportFragmentManager.findFragmentByTag("f$tab")?.isResumed == true }
        val favourites = mine.supportFragmentManager.findFragmentByTag("f$tab") as app.search.FavoritesFragment
        ContentServerSupport.idleUntil { favourites.adapter.itemCount == 1 }
        assertEquals(key, (favourites.adapter.items[0] as SourceBrief).key)
        // The favourite keeps its WIDGET source type.
        assertEquals(SourceType.WIDGET.value, (favourites.adapter.items[0] as SourceBrief).sourceType)

        // A second tap removes it.
        sheet.binding.favoriteIcon.performClick()
        ContentServerSupport.idleUntil { !sheet.binding.favoriteIcon.isSelected }
        // The second tap removes the row, so the table is empty again.
        assertTrue(runBlocking { AppDataBase.getInstance().favoriteDao().getFavorites() }.isEmpty())
    }

    @Test
    fun failedDownloadKeepsTheSheetOpenToTryAgain() {
        val (activity, fragment) = showWidgets()
        // A card that is not in the list, whose package URL on the local server cannot be
        // downloaded, as the failure checks below show.
        val gone = SourceBrief("gone").apply {
            name = "Gone"; widgetType = 1
            packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/gone.zip"
        }
        fragment.onCardClicked(activity, gone, SourceType.WIDGET, 0)
        ContentServerSupport.idleUntil { ShadowDialog.getLatestDialog() is SourceDetailFragment }
        val sheet = ShadowDialog.getLatestDialog() as SourceDetailFragment
        sheet.binding.actionText.performClick()
        // The test waits only for downloading to clear, because downloaded never becomes true
        // here.
        ContentServerSupport.idleUntil { !sheet.downloading }
        assertTrue(sheet.isShowing)
        assertEquals(activity.getString(R.string.widget_edit_add), sheet.binding.actionText.text.toString())
        assertEquals(activity.getString(R.string.widget_edit_failed), ShadowToast.getTextOfLatestToast())
        // The sheet stays open with the add label, shows the failure toast and leaves no resource
        // folder behind.
        assertFalse(WallpaperStorage.getWidgetResource(activity, gone.storageKey).exists())
    }
}
