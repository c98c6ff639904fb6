/*
 * Tests the permission screen for the control center, the permissions the manifest requests, and
 * the guide screen. In the first test, each row's tap starts its system settings action, and a row
 * shows a grant only after the screen is paused and resumed. The accessibility row first shows a
 * dialog, and accepting it saves a flag in "ad_mediation_prefs" before the settings open. The
 * guide test checks that the steps text comes from the string resource and that close finishes the
 * screen.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.content.Context
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.live.wallpaper.theme.background.launcher.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ControlPermissionsActivityTest {

    @Test
    fun eachRowOpensItsSystemScreenAndShowsTheGrantOnReturn() {
        val controller = Robolectric.buildActivity(ControlPermissionsActivity::class.java).setup()
        val screen = controller.get()
        val notification = screen.requireViewById<Button>(R.id.permission_notification)
        // Before the grant, the row's button reads "Allow".
        assertEquals("Allow", notification.text.toString())

        notification.performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        shadowOf(screen.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        // The grant shows only after pause and resume: then the button reads "Allowed" and is
        // disabled.
        controller.pause().resume()
        assertEquals("Allowed", notification.text.toString())
        assertFalse(notification.isEnabled)

        // Accessibility first explains itself; accepting is remembered and opens the settings.
        screen.requireViewById<Button>(R.id.permission_accessibility).performClick()
        ShadowLooper.idleMainLooper()
        // No settings screen opens until the explanation dialog is accepted.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        // The acceptance is stored as PREF_KEY_ACC_POP_ACCEPT in "ad_mediation_prefs".
        assertTrue(screen.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).getBoolean("PREF_KEY_ACC_POP_ACCEPT", false))

        screen.requireViewById<Button>(R.id.permission_overlay).performClick()
        // The overlay row opens the overlay permission settings with no dialog in between.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun theManifestAsksForTheDoNotDisturbAndTheSettingsAccess() {
        val app = RuntimeEnvironment.getApplication()
        // GET_PERMISSIONS fills requestedPermissions; if the manifest requested none, the !! would
        // fail the test.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
        assertTrue(requested.containsAll(listOf(Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.WRITE_SETTINGS)))
    }

    @Test
    fun theGuideShowsItsStepsAndCloses() {
        val guide = Robolectric.buildActivity(ControlGuideActivity::class.java).setup().get()
        // The guide's steps view shows the cc_guide_steps string exactly.
        assertEquals(guide.getString(R.string.cc_guide_steps), guide.requireViewById<android.widget.TextView>(R.id.guide_steps).text.toString())
        guide.requireViewById<Button>(R.id.btn_close).performClick()
        assertTrue(guide.isFinishing)
    }
}
