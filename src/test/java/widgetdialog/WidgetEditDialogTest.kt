package widgetdialog

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The sheet a tap on a widget card opens when the widget is not downloaded yet (BaseSourceFragment). */
@RunWith(RobolectricTestRunner::class)
class WidgetEditDialogTest {

    @After
    fun stop() = ContentServerSupport.stop()

    private fun showWidgets(): Pair<FragmentActivity, ThemeListFragment> {
        ContentServerSupport.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply { putString("list_key", "widget_clock"); putString("list_type", "WIDGET") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun widgetCardTapShowsTheWidgetAndAddDownloadsItFirst() {
        val (activity, fragment) = showWidgets()
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 2 }
        val brief = fragment.adapter.getItem(0)!!
        assertFalse(WallpaperStorage.getWidgetResource(activity, brief.storageKey).exists())

        fragment.changeListener.onItemClick(0)
        ContentServerSupport.idleUntil { ShadowDialog.getLatestDialog() is WidgetEditDialog }
        val dialog = ShadowDialog.getLatestDialog() as WidgetEditDialog
        assertTrue(dialog.isShowing)
        assertEquals("Digital clock", dialog.findViewById<TextView>(R.id.widget_edit_title)!!.text.toString())
        assertTrue(dialog.sizeTabs[0].isSelected)
        // The large tab picks the large size.
        dialog.sizeTabs[2].performClick()
        assertEquals(3, dialog.size)
        assertTrue(dialog.sizeTabs[2].isSelected && !dialog.sizeTabs[0].isSelected)

        // Add: the package downloads and unpacks into the widget folder, then the widget is added
        // (WidgetUtils.startAddWidget) and the sheet closes.
        dialog.actionText.performClick()
        assertTrue(dialog.downloading)
        ContentServerSupport.idleUntil { !dialog.isShowing }
        val dir = WallpaperStorage.getWidgetResource(activity, brief.storageKey)
        assertTrue(File(dir, "resource.json").readText().contains("clock_digital"))
        assertFalse(File(WallpaperStorage.getWidgetDir(activity), "${brief.storageKey}.zip").exists())
    }

    @Test
    fun failedDownloadKeepsTheSheetOpenToTryAgain() {
        val (activity, fragment) = showWidgets()
        val gone = SourceBrief("gone").apply {
            name = "Gone"; widgetType = 1
            packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/gone.zip"
        }
        fragment.onCardClicked(activity, gone, SourceType.WIDGET, 0)
        ContentServerSupport.idleUntil { ShadowDialog.getLatestDialog() is WidgetEditDialog }
        val dialog = ShadowDialog.getLatestDialog() as WidgetEditDialog
        dialog.actionText.performClick()
        ContentServerSupport.idleUntil { !dialog.downloading }
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.widget_edit_add), dialog.actionText.text.toString())
        assertEquals(activity.getString(R.string.widget_edit_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(WallpaperStorage.getWidgetResource(activity, gone.storageKey).exists())
    }
}
