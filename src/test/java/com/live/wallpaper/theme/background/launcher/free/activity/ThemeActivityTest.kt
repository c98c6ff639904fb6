/*
 * Drives the theme detail screen against the local content server, which is started before and
 * stopped after every test. A theme brief from the server's hot list goes into the intent, and the
 * test clicks the screen's buttons while waiting on its enabled, downloaded, downloading and
 * favorited flags. One test follows download, install and favourite in that order, because the
 * same action button installs only once the package is unpacked. The other test points the package
 * URL at a missing file and expects the screen to close with a toast.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import app.api.ApiClients
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper

/** The theme screen as a list card opens it (BaseSourceFragment.openTheme): EXTRA_THEME, EXTRA_TYPE. */
@RunWith(RobolectricTestRunner::class)
class ThemeActivityTest {
    /**
     * Read on each use, so every test gets the application of its own Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test has its own files folder; the storage caches the folder's path.
        WallpaperStorage.themeDir = ""
        ContentServerSupport.start()
    }

    @After
    fun tearDown() = ContentServerSupport.stop()

    /**
     * Uses the intent keys a list card uses: the brief under EXTRA_THEME and the source type's
     * enum name under EXTRA_TYPE. setup then creates, starts and resumes the activity.
     */
    private fun open(brief: SourceBrief): ThemeActivity {
        val intent = Intent(app, ThemeActivity::class.java)
            .putExtra("EXTRA_THEME", brief)
            .putExtra("EXTRA_TYPE", SourceType.THEME.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return Robolectric.buildActivity(ThemeActivity::class.java, intent).setup().get()
    }

    /**
     * Blocks the test thread on the theme API's theme_hot list and takes its first brief, which
     * the assertions below expect to be Sky.
     */
    private fun sky() = runBlocking { ApiClients.themeApi.value.getSourceList("theme_hot", 1, 1, 10) }.data!!.list!!.first()

    @Test
    fun showsDownloadsInstallsAndFavoritesTheTheme() {
        val brief = sky()
        val activity = open(brief)
        ContentServerSupport.idleUntil { activity.enabled }
        assertEquals("Sky", activity.binding.nameText.text.toString())
        assertEquals(activity.getString(R.string.theme_download), activity.binding.logger.text.toString())
        assertFalse(activity.downloaded)

        // Download: the package is unpacked under the storage key, the theme recorded as unlocked.
        activity.binding.actionButton.performClick()
        // The label is disabled as soon as the download starts, before the worker finishes.
        assertFalse(activity.binding.logger.isEnabled)
        ContentServerSupport.idleUntil { activity.downloaded }
        assertFalse(activity.downloading)
        // The package is unpacked into a folder named by the brief's storage key inside the theme
        // folder.
        val folder = File(WallpaperStorage.getThemeDir(app), brief.storageKey)
        assertTrue(File(folder, "resource.json").readText().contains("\"sky\""))
        assertEquals(activity.getString(R.string.theme_install), activity.binding.logger.text.toString())
        // A missing row would give null instead of false, so this also checks that the unlock row
        // exists.
        assertEquals(false, runBlocking { AppDataBase.getInstance().themeUnlockStatusDao().query("sky") }?.isLocked)

        // Install: the theme becomes the applied one, and its install sheet opens.
        activity.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ThemeInstallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The applied theme's storage key is kept in the ad_mediation_prefs file under
        // ThemeActivity.PREF_KEY_APPLY.
        assertEquals(brief.storageKey, PrefsHelper.getPrefs("ad_mediation_prefs").getString(ThemeActivity.PREF_KEY_APPLY, null))

        // The favourite button adds the theme, and a second tap removes it.
        activity.binding.favoriteButton.performClick()
        ContentServerSupport.idleUntil { activity.favorited }
        assertTrue(activity.binding.favoriteButton.isSelected)
        activity.binding.favoriteButton.performClick()
        ContentServerSupport.idleUntil { !activity.favorited }
    }

    @Test
    fun failedDownloadClosesTheScreen() {
        // Same brief, but the package URL points at a path on the local server that the test
        // expects to fail, so the download cannot complete.
        val brief = sky().apply { packageUrl = "http://127.0.0.1:${ContentServerSupport.port}/files/gone.zip" }
        val activity = open(brief)
        ContentServerSupport.idleUntil { activity.enabled }
        activity.binding.actionButton.performClick()
        // The failure path finishes the activity, and the toast and downloaded flag are checked
        // only after that.
        ContentServerSupport.idleUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.resource_load_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.downloaded)
    }
}
