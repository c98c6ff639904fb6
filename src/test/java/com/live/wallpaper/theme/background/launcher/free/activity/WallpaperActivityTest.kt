package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.R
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
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply {
            putString("list_key", "wallpaper_nature")
            putString("list_type", "STILL_WALLPAPER")
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ContentServerSupport.idleUntil { fragment.adapter.itemCount > 0 }
        fragment.changeListener.onItemClick(0)
        ContentServerSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        return shadowOf(host).nextStartedActivity
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()

    private fun WallpaperActivity.image() = findViewById<ImageView>(R.id.previewImage)!!

    @Test
    fun aWallpaperCardOpensTheScreenWhichDownloadsAndShowsTheWallpaperThenSetsIt() {
        val intent = tapFirstWallpaperCard()
        assertEquals(WallpaperActivity::class.java.name, intent.component?.className)
        val brief = intent.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief
        assertEquals("mountain", brief.key)

        val activity = open(intent)
        ContentServerSupport.idleUntil { activity.loaded }

        // The package's image became the wallpaper file, and the screen shows it.
        assertTrue(WallpaperActivity.isDownloaded(activity, brief.storageKey))
        val shown = (activity.image().drawable as BitmapDrawable).bitmap
        assertEquals(activity.previewBitmap, shown)
        assertEquals(0xFF607D8B.toInt(), shown.getPixel(0, 0))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.animationView)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.unlockButton)!!.visibility)

        // "Set wallpaper", then the lock screen: the wallpaper goes there, without a watermark.
        val set = activity.findViewById<View>(R.id.setButton)!!
        assertTrue(set.isEnabled)
        set.performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        shadowOf(dialog).clickOnItem(1)
        ContentServerSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.applied_successful), ShadowToast.getTextOfLatestToast())
        val manager = shadowOf(WallpaperManager.getInstance(app))
        val lock = manager.getBitmap(WallpaperManager.FLAG_LOCK)!!
        assertEquals(0xFF607D8B.toInt(), lock.getPixel(0, 0))
    }

    @Test
    fun aWallpaperThatIsNeitherStoredNorDownloadableClosesTheScreen() {
        // A brief with only a key is looked up among the stored wallpapers.
        val intent = Intent(app, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", SourceBrief("gone"))
        val activity = open(intent)
        ContentServerSupport.idleUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.resource_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.loaded)
    }
}
