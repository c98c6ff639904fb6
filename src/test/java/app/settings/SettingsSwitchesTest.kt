/*
 * Drives the settings screen's switches under Robolectric and checks what each tap stores, shows
 * and logs. Each test builds a SettingsActivity through start() and taps a switch. It then reads
 * the shared preferences file, the latest toast or dialog, or the next started activity. Building
 * a second activity then shows whether the stored value is read back into the switch. The @Before
 * hook resets the ad layer before every test.
 */
package app.settings

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import app.ads.loggedEvents
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.dialogs.WidgetHintDialog
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import config.ControllerConfigRepository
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsSwitchesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The switches write their flags here, so tests read the stored value directly rather than
     * trusting the switch's checked state alone.
     */
    private val prefs = app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)

    @Before
    fun freshAdLayer() = resetAdLayer()

    /**
     * Runs SettingsActivity through its whole lifecycle up to visible and returns it; calling it
     * again gives a new screen that must load the saved settings.
     */
    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun theControlSwitchNeedsADownloadedAppliedControlCenterAndItsPermission() {
        val settings = start()
        val control = settings.binding.controlSwitch
        control.performClick()
        assertFalse(control.isChecked)
        assertEquals(app.getString(R.string.settings_control_no_resource), ShadowToast.getTextOfLatestToast())

        // Creating the folder under the control directory is enough for the resource to count as
        // downloaded, so the next missing step is applying it.
        File(WallpaperStorage.getControlDir(app), "classic").mkdirs()
        control.performClick()
        assertFalse(control.isChecked)
        assertEquals(app.getString(R.string.settings_control_no_apply), ShadowToast.getTextOfLatestToast())

        ControllerConfigRepository.saveApplyState(app, "classic")
        control.performClick()
        assertFalse(control.isChecked)
        // With the resource and the apply state present, the missing permission opens
        // ControlPermissionsActivity instead of showing a toast.
        assertEquals(ControlPermissionsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)

        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        control.performClick()
        assertTrue(control.isChecked)
        // The preference is written after the tap returns, so the test waits for it before reading
        // the logged event.
        ContentServerSupport.idleUntil { prefs.getBoolean("PREF_KEY_CENTER_CONTROL", false) }
        assertEquals("success", loggedEvents("A_SettingA_EnableControl_onClick").last().getString("status"))
        assertTrue(start().binding.controlSwitch.isChecked)
    }

    @Test
    fun theAdaptiveIconSwitchIsKeptAndExplainsItselfWhenTurnedOn() {
        start().binding.adaptiveIconSwitch.performClick()
        assertTrue(prefs.getBoolean("PREF_KEY_ADAPTIVE_ICON", false))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.adaptive_icon_ok)!!.performClick()
        assertFalse(dialog.isShowing)

        val again = start()
        assertTrue(again.binding.adaptiveIconSwitch.isChecked)
        again.binding.adaptiveIconSwitch.performClick()
        // Default true ensures the flag was actually written as false, not merely left missing.
        assertFalse(prefs.getBoolean("PREF_KEY_ADAPTIVE_ICON", true))
        assertEquals(2, loggedEvents("A_SettingA_AdaptiveIcon_onClick").size)
    }

    @Test
    fun theIconToWidgetModeGoesOnOnlyOnceItsHintIsConfirmedAndIsKept() {
        val settings = start()
        val mode = settings.binding.replaceWidgetSwitch
        mode.performClick()
        assertFalse(mode.isChecked)
        // The hint is a fragment dialog added through a transaction, so the main looper must run
        // before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle()
        val hint = settings.supportFragmentManager.findFragmentByTag("icon_change_widget_hint") as WidgetHintDialog
        hint.requireView().requireViewById<View>(R.id.widget_hint_confirm).performClick()
        assertTrue(mode.isChecked)
        assertTrue(prefs.getBoolean("ICON_REPLACE_WIDGET_MODE", false))
        assertTrue(start().binding.replaceWidgetSwitch.isChecked)

        mode.performClick()
        // Default true proves the off state was stored rather than the key being absent.
        assertFalse(prefs.getBoolean("ICON_REPLACE_WIDGET_MODE", true))
    }
}
