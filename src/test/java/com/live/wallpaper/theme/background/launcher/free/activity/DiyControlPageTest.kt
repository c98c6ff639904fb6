/*
 * One end-to-end Robolectric test of a DIY control center, from a saved DIY control on disk to a
 * new one saved from the editor. It writes "diy_1" into the DIY control folder and reaches the DIY
 * page from the empty control tab of MyThemeActivity. It then previews the saved control, applies
 * it, and edits it into a new saved control. Each screen is built from the Intent the previous one
 * started, so the steps must run in this order. tearDown closes the shared database and resets the
 * ad layer after the test.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport
import app.dialog.UnlockDialog
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.BaseDownloadFragment
import app.search.DiyControlFragment
import com.elbelix.plugin.model.DiyControlStorageConfig
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import prefs.PrefsHelper
import java.io.File

/** A DIY control from the control tab: the DIY page, a saved one previewed and applied, then edited and saved anew. */
@RunWith(RobolectricTestRunner::class)
class DiyControlPageTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @After
    fun tearDown() {
        // The screens open the shared database instance; it is closed here when the test ends.
        AppDataBase.getInstance().close()
        resetAdLayer()
    }

    @Test
    fun aSavedDiyControlIsPreviewedAppliedEditedAndSavedFromTheControlTab() {
        // The app is started with TestConfig before any screen is built.
        startAppWith(app, TestConfig())
        // Both grants the control center checks are given up front, before anything is applied.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        ShadowSettings.setCanDrawOverlays(true)
        // getControlDiyFile gives the folder for key "diy_1"; mkdirs creates it so the two files
        // below can be written.
        val saved = WallpaperStorage.getControlDiyFile(app, "diy_1").apply { mkdirs() }
        // The stored config's first value, 2, is the shape that the applied model and the editor
        // report later in this test.
        File(saved, "diy_user_config.json").writeText(Gson().toJson(DiyControlStorageConfig(2, 40, "#000000", "#FFFFFF")))
        File(saved, "preview.jpg").outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // The empty control tab of the user's themes offers the DIY page, which takes that screen's place.
        val mine = Robolectric.buildActivity(MyThemeActivity::class.java,
            Intent().putExtra(MyThemeActivity.EXTRA_INITIAL_SOURCE_TYPE, SourceType.CONTROL.value)).setup().get()
        // ViewPager2 fragments get the tag "f" plus their item id, which here is the tab's index
        // in TAB_TYPES.
        val tab = "f${MyThemeActivity.TAB_TYPES.indexOf(SourceType.CONTROL)}"
        // The no-data view is shown only once the control tab has loaded and found no downloaded
        // controls.
        ContentServerSupport.idleUntil { (mine.supportFragmentManager.findFragmentByTag(tab) as? BaseDownloadFragment)?.binding()?.listNoDataView?.visibility == View.VISIBLE }
        (mine.supportFragmentManager.findFragmentByTag(tab) as BaseDownloadFragment).binding().listNoDataView.requireViewById<View>(R.id.no_data_button).performClick()
        val pageIntent = shadowOf(mine).nextStartedActivity
        assertEquals(DiyControlPageActivity::class.java.name, pageIntent.component?.className)
        // The themes screen finishes as it starts the DIY page, which takes its place.
        assertTrue(mine.isFinishing)

        // The page lists the saved DIY control; a tap previews it.
        val page = Robolectric.buildActivity(DiyControlPageActivity::class.java, pageIntent).setup().get()
        val list = page.requireViewById<RecyclerView>(R.id.diy_page_list)
        // Robolectric does no layout by itself, so each poll measures and lays out the list at
        // 1080 by 1920 until the holder for position 0 exists.
        ContentServerSupport.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0) != null
        }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val previewIntent = shadowOf(page).nextStartedActivity
        // The preview Intent carries the DIY control's key.
        assertEquals("diy_1", previewIntent.getStringExtra("extra_control_diy_key"))

        // Applied with the watermark: the control center takes diy_1's look, the swipe guide shows.
        val preview = Robolectric.buildActivity(DiyControlPreviewActivity::class.java, previewIntent).setup().get()
        preview.binding.e.performClick()
        val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
        // The apply is complete once the center-control apply key holds "diy_1".
        ContentServerSupport.idleUntil { prefs.getString("PREF_KEY_CENTER_CONTROL_APPLY", null) == "diy_1" }
        // The control-center model now uses the shape from diy_1's stored config.
        assertEquals(2, DiyControllerConfigModel.shape)
        assertTrue(prefs.getBoolean("PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", false))
        assertEquals(View.VISIBLE, preview.binding.pag.visibility)

        // Edit: the editor opens on diy_1; its install saves a new DIY control, which the preview then shows.
        preview.requireViewById<View>(R.id.diy_preview_edit).performClick()
        val editorIntent = shadowOf(preview).nextStartedActivity
        val editor = Robolectric.buildActivity(DiyControlEditorActivity::class.java, editorIntent).setup().get()
        // The editor's only expected fragment is the DiyControlFragment.
        val fragment = editor.supportFragmentManager.fragments.first() as DiyControlFragment
        // The fragment has loaded diy_1 once its previewView exists, and it has taken diy_1's
        // shape.
        ContentServerSupport.idleUntil { fragment.previewView != null }
        assertEquals(2, fragment.shape)
        // The editor's install opens an UnlockDialog, and its secondary button lets the save go
        // on, as the wait below shows.
        fragment.binding.primaryButton.performClick()
        (ShadowDialog.getLatestDialog() as UnlockDialog).unlockBinding.secondaryButton.performClick()
        // The preview that is still open switches to the newly saved control, whose key differs
        // from "diy_1".
        ContentServerSupport.idleUntil { preview.control.key != "diy_1" }
        // The new control has its own folder, with its own config file.
        assertTrue(File(WallpaperStorage.getControlDiyFile(app, preview.control.key!!), "diy_user_config.json").isFile)
    }
}
