/*
 * Robolectric tests of the control-center detail screen, ControlDownloadActivity, which each test
 * opens with either the Intent a control list's first card starts or a hand-built Intent carrying
 * a SourceBrief under "EXTRA_CONTROL". setUp resets the cached control folder and starts the local
 * content server before each test, and stop shuts the server down and clears the ad layer
 * afterwards. The main test follows one control through download, unpacking, the permission gate
 * and apply, then reopens it. The other tests cover a package that is no zip, a package the server
 * lacks, the favorite toggle, the info dialog and the banner for premium users. Background work is
 * awaited with ContentServerSupport.idleUntil and a condition on the screen's state.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.dialog.InfoDialog
import app.download2.WallpaperStorage
import app.search.ThemeListFragment
import billing.BillingState
import cache.SourceCache
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerService
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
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

/** The control-center detail screen, opened as a control list's card tap opens it. */
@RunWith(RobolectricTestRunner::class)
class ControlDownloadActivityTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test has its own files folder; the storage caches the folder's path.
        WallpaperStorage.controlDir = ""
        // Package URLs in these tests are built from this server's port, so it must be running
        // before any screen starts a download.
        ContentServerSupport.start()
    }

    @After
    fun stop() {
        ContentServerSupport.stop()
        // No banner ad of this screen is held over into later tests.
        resetAdLayer()
    }

    /** The Intent BaseSourceFragment builds for the first card of the control list. */
    private fun cardIntent(): Intent {
        // A bare FragmentActivity hosts the list fragment; only its record of started activities
        // is used afterwards.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        // The list key and type choose the list the fragment loads; its first card is the control
        // named "Glass" that the main test checks.
        fragment.arguments = Bundle().apply {
            putString("list_key", "control_basic")
            putString("list_type", "CONTROL")
        }
        // commitNow attaches the fragment synchronously, so it is already loading when the wait
        // below begins.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Tapping position 0 before the adapter has any card would have nothing to open.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount > 0 }
        // The tap goes through the fragment's listener, not a view, so no layout pass is needed.
        fragment.changeListener.onItemClick(0)
        // peekNextStartedActivity leaves the Intent in place, so nextStartedActivity on the next
        // line still returns it.
        ContentServerSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        return shadowOf(host).nextStartedActivity
    }

    /**
     * setup drives the new activity through its full startup, so its views and binding are ready
     * when it is returned.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(ControlDownloadActivity::class.java, intent).setup().get()

    @Test
    fun aControlCenterDownloadsUnpacksAndInstalls() {
        val intent = cardIntent()
        // The card opens this screen, so the same Intent can be used to open it directly.
        assertEquals(ControlDownloadActivity::class.java.name, intent.component?.className)
        val activity = open(intent)
        val brief = activity.control
        assertEquals("Glass", activity.findViewById<TextView>(R.id.controlName)!!.text)
        assertEquals(app.getString(R.string.control_download), activity.binding.progressText.text)
        // Before the download, nothing is stored under the control's storage key.
        assertFalse(ControlDownloadActivity.isAlreadyDownloaded(activity, brief.storageKey))

        // The click shows "0%" and disables the progress text at once, before any wait, so both
        // change inside the click itself.
        activity.binding.actionButton.performClick()
        assertEquals("0%", activity.binding.progressText.text)
        assertFalse(activity.binding.progressText.isEnabled)
        // The Install button becoming visible is the signal that download and unpacking are
        // finished.
        ContentServerSupport.idleUntil { activity.binding.apply.visibility == View.VISIBLE }

        assertTrue(activity.isDownloaded)
        assertFalse(activity.isDownloading)
        // The unpacked package lands in a folder named by the storage key inside the control
        // folder, and the static check agrees afterwards.
        assertTrue(File(WallpaperStorage.getControlDir(activity), "${brief.storageKey}/resource.json").isFile)
        assertTrue(ControlDownloadActivity.isAlreadyDownloaded(activity, brief.storageKey))
        // SourceCache records the downloaded control under "control_glass".
        assertTrue(SourceCache.tracked.contains("control_glass"))

        // Without the permissions, Install asks for them first; with them it applies and switches the control center on.
        activity.binding.apply.performClick()
        // Confirming the dialog leads to ControlPermissionsActivity instead of applying.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.enable_confirm).performClick()
        assertEquals(ControlPermissionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Notification-policy access and overlay drawing are both granted here, and the second
        // Install click then applies.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        ShadowSettings.setCanDrawOverlays(true)
        activity.binding.apply.performClick()
        // Applying shows the success toast and then starts CenterControllerService, which the test
        // waits for before checking.
        assertEquals(app.getString(R.string.applied_successful), ShadowToast.getTextOfLatestToast())
        ContentServerSupport.idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(CenterControllerService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        // The applied control is stored in the "ad_mediation_prefs" preferences: its storage key
        // under PREF_KEY_APPLY and the center-control flag set to true.
        val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
        assertEquals(brief.storageKey, prefs.getString(ControlDownloadActivity.PREF_KEY_APPLY, null))
        assertTrue(prefs.getBoolean("PREF_KEY_CENTER_CONTROL", false))

        // Opened again, the screen knows the package is here.
        val again = open(intent)
        // The unpacked files stay in this test's folder, so a new instance shows Install without a
        // second download.
        ContentServerSupport.idleUntil { again.binding.apply.visibility == View.VISIBLE }
    }

    @Test
    fun aPackageThatIsNoZipClosesTheScreen() {
        // A package URL ending in ".rar": the screen rejects it, with no wait before the checks,
        // so it finishes inside the click.
        val brief = SourceBrief("odd").apply { name = "Odd"; packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/odd.rar" }
        val activity = open(Intent(app, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", brief))
        activity.binding.actionButton.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(activity.isDownloading)
        assertEquals(app.getString(R.string.control_resource_invalid), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMissingPackageClosesTheScreenWithTheFailureToast() {
        // The test expects the server to fail this request, and the screen closes on the failure.
        val brief = SourceBrief("gone").apply { name = "Gone"; packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/gone.zip" }
        val activity = open(Intent(app, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", brief))
        activity.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.resource_load_failed), ShadowToast.getTextOfLatestToast())
        // A failed download leaves nothing that counts as downloaded under the key.
        assertFalse(ControlDownloadActivity.isAlreadyDownloaded(activity, brief.storageKey))
    }

    @Test
    fun theFavoriteButtonAddsAndRemovesTheFavorite() {
        // This URL is never fetched; the favorite test starts no download.
        val brief = SourceBrief("fav").apply { name = "Fav"; packageUrl = "http://127.0.0.1/fav.zip" }
        val activity = open(Intent(app, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", brief))
        // The favorite LiveData must hold its first value before the click, so the toggle starts
        // from a known state.
        ContentServerSupport.idleUntil { activity.favoriteModel.favorite.isInitialized }
        val button = activity.binding.favoriteButton

        button.performClick()
        ContentServerSupport.idleUntil { activity.isFavorite }
        assertTrue(button.isSelected)
        // The stored favorite uses the brief's key, "fav".
        assertEquals("fav", activity.favoriteEntity?.key)

        button.performClick()
        ContentServerSupport.idleUntil { !activity.isFavorite }
        assertFalse(button.isSelected)
    }

    @Test
    fun theInfoButtonShowsTheInfoDialogUntilItCloses() {
        val brief = SourceBrief("info").apply { name = "Info" }
        val activity = open(Intent(app, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", brief))
        // The click shows the InfoDialog, which the next line takes as the latest dialog.
        activity.binding.infoButton.performClick()

        val dialog = ShadowDialog.getLatestDialog() as InfoDialog
        assertTrue(dialog.isShowing)
        // The title is the "information" format string filled with the control detail text.
        assertEquals(app.getString(R.string.information, app.getString(R.string.control_detail_info_txt)), (dialog.binding.titleView as TextView).text)
        // While the dialog is showing, the info button stays disabled; it is enabled again only
        // after the dialog closes.
        assertFalse(activity.binding.infoButton.isEnabled)
        dialog.binding.closeView.performClick()
        // The close takes effect only after the main looper has run its pending tasks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.binding.infoButton.isEnabled)
    }

    @Test
    fun aPremiumUserSeesNoBanner() {
        val brief = SourceBrief("vip").apply { name = "Vip" }
        val activity = open(Intent(app, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", brief))
        // Users without premium see the banner container.
        assertEquals(View.VISIBLE, activity.binding.adLayout.visibility)
        // vipState is shared state; the open screen reacts without being reopened, and the finally
        // block resets it so later tests run as non-premium users.
        BillingState.vipState.value = true
        try {
            assertTrue(activity.adRemoved)
            assertEquals(View.GONE, activity.binding.adLayout.visibility)
        } finally {
            BillingState.vipState.value = false
        }
    }
}
