/*
 * Drives the DIY control editor end to end. The app starts with a test ad config, the watermark
 * unlock flag is committed, and notification policy access and overlay drawing are granted before
 * the editor activity is built. The test clicks through the style options, answers the image
 * picker with a file, installs through the unlock dialog, and checks the saved folder, the apply
 * preferences and DiyControllerConfigModel. Much of the work finishes later, so each step waits
 * with idleUntil. Two short tests check the alpha digits of the tile colour and the preview's fit
 * into a narrow view.
 */
package app.search

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.SeekBar
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport
import app.centercontroller2.DiyControlPreviewView
import app.dialog.UnlockDialog
import app.download2.WallpaperStorage
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel
import com.google.gson.Gson
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.plugin.model.DiyControlStorageConfig
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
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

/** The DIY control editor: shape, colour, alpha and picture chosen, previewed, saved and applied. */
@RunWith(RobolectricTestRunner::class)
class DiyControlEditorTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @After
    fun tearDown() {
        // Closing the database and resetting the ad layer keeps this test's state out of later
        // tests in the same process.
        AppDataBase.getInstance().close()
        resetAdLayer()
    }

    @Test
    fun aDiyControlIsMadePreviewedSavedAndApplied() {
        // startAppWith runs before any preference is written or the activity is built.
        startAppWith(app, TestConfig())
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").commit()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(DiyControlEditorActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first() as DiyControlFragment
        // The preview view appears asynchronously, so the binding is read only after it exists.
        ContentServerSupport.idleUntil { fragment.previewView != null }
        val binding = fragment.binding

        // Style: the star shape, black tiles, then 60 % transparency on the slider.
        (binding.optionA.b as android.view.View).performClick()
        binding.tabs.getTabAt(0)!!.select()
        ContentServerSupport.idleUntil { binding.recycler.findViewHolderForAdapterPosition(1) != null }
        // Each tab refills the shared recycler, so the test waits for the wanted position's holder
        // before clicking it.
        binding.recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        binding.tabs.getTabAt(1)!!.select()
        ContentServerSupport.idleUntil { binding.recycler.findViewHolderForAdapterPosition(2) != null }
        binding.recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        binding.tabs.getTabAt(3)!!.select()
        // The listener is called directly with fromUser true, as a drag would; setProgress alone
        // would report fromUser false.
        shadowOf(binding.seekBar as SeekBar).onSeekBarChangeListener.onProgressChanged(binding.seekBar, 60, true)
        assertEquals("60%", binding.percent.text.toString())
        binding.arrowRight.performClick()

        // Appearance: a picture from the picker becomes the background.
        (binding.optionB.b as android.view.View).performClick()
        (binding.optionA.b as android.view.View).performClick()
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Clicking optionA started the picker for a result; the test takes that request here and
        // answers it with the file's URI.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // At first the background is held as the picked URI's string.
        ContentServerSupport.idleUntil { fragment.background == Uri.fromFile(picked).toString() }
        // The background button blurs the picture off the main thread; the blurred copy becomes the background.
        (binding.optionC.b as android.view.View).performClick()
        // Both conditions are awaited: the flag and a Bitmap value, which together show that the
        // blurred copy has replaced the URI.
        ContentServerSupport.idleUntil { fragment.backgroundBlurred && fragment.background is Bitmap }
        binding.arrowRight.performClick()

        // The preview shows the choice: the tiles' shape tinted black at 60 %.
        assertEquals(1, fragment.shape)
        assertEquals("#000000", fragment.svgBaseColor)

        // Install, with the watermark: saved in a new DIY folder and applied.
        binding.primaryButton.performClick()
        // The primary button opens the unlock dialog rather than installing at once; the secondary
        // button is the watermarked install.
        val dialog = ShadowDialog.getLatestDialog() as UnlockDialog
        dialog.unlockBinding.secondaryButton.performClick()
        val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
        // The wait ends once the applied key carries the "diy_" prefix, which names the newly
        // saved DIY folder read below.
        ContentServerSupport.idleUntil { prefs.getString("PREF_KEY_CENTER_CONTROL_APPLY", null)?.startsWith("diy_") == true }
        val key = prefs.getString("PREF_KEY_CENTER_CONTROL_APPLY", null)!!
        val dir = WallpaperStorage.getControlDiyFile(app, key)
        val saved = Gson().fromJson(File(dir, "diy_user_config.json").readText(), DiyControlStorageConfig::class.java)
        // The saved values are shape 1, alpha 60 and black from the style steps, plus white as the
        // fourth value.
        assertEquals(DiyControlStorageConfig(1, 60, "#000000", "#FFFFFF"), saved)
        assertTrue(File(dir, "home_bg.jpg").isFile)
        assertTrue(prefs.getBoolean("PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", false))
        ContentServerSupport.idleUntil { DiyControllerConfigModel.key == key }
        assertEquals(1, DiyControllerConfigModel.shape)
        // The alpha comes first in the applied colour: 60 % of 255 is 153, which is 0x99, so black
        // becomes #99000000.
        assertEquals("#99000000", DiyControllerConfigModel.svgColor)
    }

    @Test
    fun aNearlyTransparentTileKeepsBothDigitsOfItsAlpha() {
        // 5 % is alpha 12: "0C", so the colour stays #AARRGGBB and parses.
        assertEquals("#0CFFFFFF", DiyControlPreviewConfig(svgAlpha = 5).svgColor())
    }

    @Test
    fun thePreviewFitsAViewNarrowerThanItsDesign() {
        // The design is 230 x 505 dp (px at this density); the view is 200 px wide.
        val preview = DiyControlPreviewView(app)
        // Laying the view out at 200 × 600 makes it fit its content to that width.
        preview.layout(0, 0, 200, 600)
        val content = preview.binding.headerView
        // Any scale and offset that keep the 230-wide content inside 200 px pass; with no offset,
        // scaleX must be at most about 0.87.
        assertTrue(content.translationX >= 0 && content.translationX + 230 * content.scaleX <= 200)
    }
}
