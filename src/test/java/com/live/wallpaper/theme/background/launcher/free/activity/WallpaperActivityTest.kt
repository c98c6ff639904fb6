/*
 * Tests the single-wallpaper screen against the local content server, which is started for each
 * test after the cached wallpaper folder is cleared. The screen is opened from a nature list card,
 * from a server brief set to ad-locked, from a plain server brief for the favourite button, and
 * from a key that neither storage nor the server knows. Each test waits on the activity's loaded,
 * isRewarded, favoriteRes or isFinishing state. It then checks the image, the visibility of the
 * buttons, the toasts, the WallpaperManager shadow and the database's unlock and favourite rows.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ApiClients
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wallpaper screen as a wallpaper card of a list opens it. */
@RunWith(RobolectricTestRunner::class)
class WallpaperActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test has its own files folder; the storage caches the folder's path.
        WallpaperStorage.wallpaperDir = ""
        ContentServerSupport.start()
    }

    @After
    fun stop() = ContentServerSupport.stop()

    /** Taps the first card of the nature wallpapers and returns the Intent the list starts. */
    private fun tapFirstWallpaperCard(): Intent {
        // A bare FragmentActivity hosts the list fragment, which is built with the nature list's
        // key and the still-wallpaper type.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply {
            putString("list_key", "wallpaper_nature")
            putString("list_type", "STILL_WALLPAPER")
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits until the adapter has at least one card.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount > 0 }
        // Calls the list's click listener for position 0 directly instead of tapping a view.
        fragment.changeListener.onItemClick(0)
        // The screen may start after work off the main thread, so the test waits for the start.
        ContentServerSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        return shadowOf(host).nextStartedActivity
    }

    /**
     * setup creates, starts and resumes the screen with the given intent.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()

    private fun WallpaperActivity.image() = findViewById<ImageView>(R.id.previewImage)!!

    @Test
    fun aWallpaperCardOpensTheScreenWhichDownloadsAndShowsTheWallpaperThenSetsIt() {
        val intent = tapFirstWallpaperCard()
        assertEquals(WallpaperActivity::class.java.name, intent.component?.className)
        // The card passes its brief, serialised, under EXTRA_WALLPAPER, and the first nature
        // wallpaper is expected to be mountain.
        val brief = intent.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief
        assertEquals("mountain", brief.key)

        val activity = open(intent)
        ContentServerSupport.idleUntil { activity.loaded }

        // The package's image became the wallpaper file, and the screen shows it.
        assertTrue(WallpaperActivity.isDownloaded(activity, brief.storageKey))
        val shown = (activity.image().drawable as BitmapDrawable).bitmap
        assertEquals(activity.previewBitmap, shown)
        // The top-left pixel is compared with the fixed colour that the server's image is expected
        // to have.
        assertEquals(0xFF607D8B.toInt(), shown.getPixel(0, 0))
        // Once loaded the animation view is hidden, and a brief that is not ad-locked shows no
        // unlock button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.animationView)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.unlockButton)!!.visibility)

        // "Set wallpaper", then the lock screen: the wallpaper goes there, without a watermark.
        val set = activity.findViewById<View>(R.id.setButton)!!
        assertTrue(set.isEnabled)
        set.performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // clickOnItem picks the dialog's list entry by its index.
        shadowOf(dialog).clickOnItem(1)
        // Waits for any toast, then checks that it is the success message.
        ContentServerSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.applied_successful), ShadowToast.getTextOfLatestToast())
        // The shadow WallpaperManager keeps the bitmap set for each flag, so the lock screen's one
        // is read back here.
        val manager = shadowOf(WallpaperManager.getInstance(app))
        val lock = manager.getBitmap(WallpaperManager.FLAG_LOCK)!!
        assertEquals(0xFF607D8B.toInt(), lock.getPixel(0, 0))
    }

    /** A wallpaper of the content server, as the lists get it. */
    private fun serverBrief(key: String) =
        runBlocking { ApiClients.themeApi.value.getSourceList("wallpaper_nature", 1, 1, 10) }.data!!.list!!.first { it.key == key }

    @Test
    fun aLockedWallpaperIsUnlockedWithARewardedAdAndCanThenBeSet() {
        // Only this test needs the ad layer, so it is reset and the app is started with TestConfig
        // here rather than in setUp.
        resetAdLayer()
        startAppWith(app, TestConfig())
        // A home layout's card opens any wallpaper with just its brief, a locked one too.
        val lake = serverBrief("lake").apply { isAdLocked = true }
        val activity = open(Intent(app, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", lake))
        ContentServerSupport.idleUntil { activity.loaded }
        val unlock = activity.findViewById<View>(R.id.unlockButton)!!
        val set = activity.findViewById<View>(R.id.setButton)!!
        // A locked wallpaper shows the unlock button in place of the set button.
        assertEquals(View.VISIBLE, unlock.visibility)
        assertEquals(View.GONE, set.visibility)

        unlock.performClick()
        // Waits on isRewarded after the unlock tap, then checks that the toast and the buttons
        // have changed.
        ContentServerSupport.idleUntil { activity.isRewarded }

        assertEquals(app.getString(R.string.wallpaper_unlocked), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, unlock.visibility)
        assertEquals(View.VISIBLE, set.visibility)
        // The resource unlock row for lake is waited for, not just read, since it may be written
        // after the buttons change.
        ContentServerSupport.idleUntil { runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query("lake") } != null }
    }

    @Test
    fun theFavouriteButtonMarksAndUnmarksTheWallpaper() {
        val activity = open(Intent(app, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", serverBrief("mountain")))
        ContentServerSupport.idleUntil { activity.loaded }
        val favorite = activity.findViewById<Button>(R.id.favoriteButton)!!
        // Reads the favourite keys fresh from the database on each call.
        val stored = { runBlocking { AppDataBase.getInstance().favoriteDao().getFavorites() }.map { it.key } }

        favorite.performClick()
        // favoriteRes is non-null while the wallpaper is a favourite and back to null after
        // removal, and the button text follows it.
        ContentServerSupport.idleUntil { activity.favoriteRes != null }
        assertEquals(listOf("mountain"), stored())
        assertEquals(app.getString(R.string.wallpaper_favorite_remove), favorite.text)

        favorite.performClick()
        ContentServerSupport.idleUntil { activity.favoriteRes == null }
        assertEquals(emptyList<String>(), stored())
        assertEquals(app.getString(R.string.wallpaper_favorite_add), favorite.text)
    }

    @Test
    fun aWallpaperThatIsNeitherStoredNorDownloadableClosesTheScreen() {
        // A brief with only a key is looked up among the stored wallpapers.
        val intent = Intent(app, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", SourceBrief("gone"))
        val activity = open(intent)
        // With nothing stored under the key and no package to download, the screen finishes with
        // the invalid-resource toast and never reaches loaded.
        ContentServerSupport.idleUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.control_resource_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.loaded)
    }
}
