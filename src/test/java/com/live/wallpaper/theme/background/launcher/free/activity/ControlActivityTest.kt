/*
 * Drives ControlActivity under Robolectric with a control-center brief whose package is served by
 * the local content server, and with the ad layer reset around each test. The first test unlocks
 * by rewarded ad and waits for the download. It then walks the enable dialog to the permission
 * screen, grants notification-policy access and overlays through the shadows, applies the control
 * center and switches it off. Last, it reopens the control from a brief built from its folder
 * alone. The second test pays the 200-coin price from a balance that is first too low, and the
 * third takes the unlock dialog's watermark choice. Remote-config flags are set by writing string
 * values into the local_firebase_activated preferences before the screen opens.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.ads.TestConfig
import app.ads.idle
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport
import app.dialog.UnlockDialog
import app.result.SourceType
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import session.AppSession
import java.io.File

/** The control-center detail, opened as the my-controls list opens it (EXTRA_CONTROL, list entry 3). */
@RunWith(RobolectricTestRunner::class)
class ControlActivityTest {
    /**
     * Cast to ThemeApplication, the type that startAppWith is given here.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @Before
    fun setUp() {
        // The ad layer is reset before and after each test, so ad state does not carry over
        // between tests.
        resetAdLayer()
        WallpaperStorage.controlDir = ""
        ContentServerSupport.start()
    }

    @After
    fun tearDown() {
        ContentServerSupport.stop()
        // Closes the shared database instance used during the test.
        AppDataBase.getInstance().close()
        resetAdLayer()
    }

    private fun open(): ControlActivity {
        // The package URL points at the zip on the local content server's port, so the download
        // has something to fetch; isAdLocked makes the screen start locked.
        val brief = SourceBrief("control_glass").apply {
            name = "Glass"
            packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/control_glass.zip"
            isAdLocked = true
        }
        val intent = Intent(app, ControlActivity::class.java).putExtra("EXTRA_CONTROL", brief).putExtra("extra_apply_success_list_entry", 3)
        return Robolectric.buildActivity(ControlActivity::class.java, intent).setup().get()
    }

    @Test
    fun aLockedControlCenterUnlocksByAdDownloadsIsEnabledAndApplies() {
        startAppWith(app, TestConfig())
        // The flags are written as the string "true" and committed synchronously, so they are in
        // place before the screen opens.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val activity = open()
        // The unlock offers appear only after the screen's countdown, so the test waits for it.
        ContentServerSupport.idleUntil { activity.countdownFinished }
        assertEquals(View.GONE, activity.binding.actionButton.visibility)

        // The rewarded ad unlocks it and the download starts with it.
        activity.binding.unlockButton.performClick()
        // The ad's reward both unlocks the control and starts the download; the test waits until
        // the download is done.
        ContentServerSupport.idleUntil { activity.downloaded }
        assertTrue(activity.unlockStatusA)
        assertEquals(app.getString(R.string.cc_enable_confirm), activity.binding.actionButton.text.toString())

        // Not yet switched on in the system: the enable dialog leads to the permissions.
        activity.binding.actionButton.performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.enable_confirm).performClick()
        assertEquals(ControlPermissionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The two grants the permission screen would obtain are set through the shadows; refreshUi
        // then rereads them and the label turns to apply.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        ShadowSettings.setCanDrawOverlays(true)
        activity.refreshUi()
        assertEquals(app.getString(R.string.control_apply), activity.binding.actionButton.text.toString())

        activity.binding.actionButton.performClick()
        assertEquals(app.getString(R.string.applied_successful), ShadowToast.getTextOfLatestToast())
        // Applying stores the control's storage key and a true flag in ad_mediation_prefs.
        val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
        // Once applied, the switch shows it on without a refresh of the screen; a tap switches it off.
        ContentServerSupport.idleUntil { activity.binding.enableSwitch.isChecked }
        assertEquals(activity.control.storageKey, prefs.getString("PREF_KEY_CENTER_CONTROL_APPLY", null))
        assertTrue(prefs.getBoolean("PREF_KEY_CENTER_CONTROL", false))
        activity.binding.enableSwitch.performClick()
        // The switch-off reaches the preference asynchronously, so the test waits on the stored
        // value.
        ContentServerSupport.idleUntil { !prefs.getBoolean("PREF_KEY_CENTER_CONTROL", true) }
        assertFalse(activity.binding.enableSwitch.isChecked)

        // Opened from My downloads (a brief of the folder alone), it shows its name.
        val downloaded = SourceBrief(File(WallpaperStorage.getControlDir(app), activity.control.storageKey), SourceType.CONTROL)
        val again = Robolectric.buildActivity(ControlActivity::class.java, Intent(app, ControlActivity::class.java).putExtra("EXTRA_CONTROL", downloaded)).setup().get()
        assertEquals("Glass", again.binding.nameText.text.toString())
    }

    @Test
    fun theCoinUnlockNeedsThePrice() {
        val session = AppSession.getInstance()
        // Emptying the balance and adding 150 leaves it 50 short of the 200 price.
        session.spend(session.coins)
        session.add(150)
        val activity = open()
        ContentServerSupport.idleUntil { activity.countdownFinished }
        assertEquals(app.getString(R.string.unlock_price_pattern, 200), activity.binding.unlockButton.text.toString())

        activity.binding.unlockButton.performClick()
        assertEquals(CoinsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The unlock stays pending while the coins page is open.
        assertTrue(activity.coinUnlockPending)

        // 150 + 100 = 250 covers the price; the next tap spends 200 and leaves 50.
        session.add(100)
        activity.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { activity.actionButtonShown() }
        assertEquals(50, session.coins)
        idle()
    }

    @Test
    fun theUnlockDialogOffersTheWatermark() {
        startAppWith(app, TestConfig())
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").commit()
        val activity = open()
        ContentServerSupport.idleUntil { activity.countdownFinished }
        // With only the watermark flag on, the unlock dialog appears after the countdown without
        // any tap.
        val dialog = ShadowDialog.getLatestDialog() as UnlockDialog
        assertTrue(dialog.isShowing)

        // "Use it with a watermark": the control center may be downloaded and applied, watermarked.
        dialog.unlockBinding.secondaryButton.performClick()
        assertTrue(activity.unlocked && activity.watermarked)
        assertEquals(View.VISIBLE, activity.binding.actionButton.visibility)
        assertEquals(View.VISIBLE, activity.binding.watermark.visibility)
    }

    /**
     * True once the action button is visible, which is the sign that the coin unlock went through.
     */
    private fun ControlActivity.actionButtonShown() = binding.actionButton.visibility == View.VISIBLE
}
