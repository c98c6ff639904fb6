/*
 * Drives the live wallpaper flow under Robolectric. A ThemeListFragment inside a bare
 * FragmentActivity loads the live_city list, and a click on its first card starts LiveActivity.
 * The test marks that card ad-locked before building the activity, unlocks it with the primary
 * button, then taps apply and checks the picker intent and the installer's prefs. It ends by
 * creating LiveWallpaperService's engine on a fake surface and checking that it plays, then
 * pauses. setUp starts ContentServerSupport before each test and stop shuts it down after, so it
 * runs through every step in between.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.livewallpaper.video.LiveWallpaperEngine
import app.search.ThemeListFragment
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import installer.LiveWallpaperInstaller
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The live wallpaper screen as a card of the live list opens it, and the wallpaper it sets. */
@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    /**
     * A getter rather than a stored value, so each access returns the application of the current
     * Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WallpaperStorage.liveDir = ""
        ContentServerSupport.start()
    }

    @After
    fun stop() = ContentServerSupport.stop()

    @Test
    fun aLockedLiveWallpaperFromTheListUnlocksByAdAndIsSetThroughTheServiceWhoseEngineRuns() {
        // The ad layer is reset before the app starts with TestConfig, so no ad state from an
        // earlier test carries in.
        resetAdLayer()
        startAppWith(app, TestConfig())
        // The watermark tier with its unlock by ads, as remote config may turn it on.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        // A bare FragmentActivity hosts the list, so no other screen of the app is started.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = ThemeListFragment().apply {
            // list_key and list_type go in as the fragment's arguments, naming the live_city list
            // of live wallpapers.
            arguments = Bundle().apply { putString("list_key", "live_city"); putString("list_type", "LIVE_WALLPAPER") }
        }
        // commitNow attaches the fragment at once, so its adapter exists before the wait below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // The click needs a first card, so the test waits until the adapter holds at least one
        // item.
        ContentServerSupport.idleUntil { list.adapter.itemCount > 0 }
        list.changeListener.onItemClick(0)
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // take it on the next line.
        ContentServerSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, intent.component?.className)
        // Locked, as a card of a paid wallpaper would be.
        val brief = (intent.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief).apply { isAdLocked = true }
        // The altered brief is put back under EXTRA_WALLPAPER in the same intent, so LiveActivity
        // starts with the lock set.
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent.putExtra("EXTRA_WALLPAPER", brief)).setup().get()
        // The video file is checked only after canWatermark turns true, with the file looked up by
        // the brief's storageKey.
        ContentServerSupport.idleUntil { activity.canWatermark }
        val video = WallpaperStorage.getLiveVideoFile(activity, brief.storageKey)
        assertTrue(video.isFile)

        val primary = activity.findViewById<TextView>(R.id.primaryButton)!!
        assertEquals(app.getString(R.string.unlock_by_ads_text), primary.text)
        primary.performClick()
        ContentServerSupport.idleUntil { activity.isUnlocked }
        assertEquals(app.getString(R.string.widget_install_unlocked), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, primary.visibility)

        // Set: the system picker opens on the app's service, with the video and no watermark.
        activity.findViewById<View>(R.id.applyButton)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        // The one-argument getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val service = picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(LiveWallpaperService::class.java.name, service.className)
        val prefs = app.getSharedPreferences(LiveWallpaperInstaller.PREFS, Context.MODE_PRIVATE)
        // The prefs must name the exact file that was downloaded. The watermark default of -1
        // makes a missing key fail instead of passing as 0.
        assertEquals(video.path, prefs.getString(LiveWallpaperInstaller.KEY_VIDEO, null))
        assertEquals(0, prefs.getInt(LiveWallpaperInstaller.KEY_WATERMARK, -1))
        // The OK result from the picker is followed by the applied toast.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.applied_successful), ShadowToast.getTextOfLatestToast())

        // The system binds the service; its engine plays the video on the wallpaper's surface.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        // setupService creates the service; onCreateEngine is then called directly to get the
        // engine the system would use.
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine() as LiveWallpaperEngine
        // FakeSurfaceHolder gives the engine a surface without a real window.
        engine.onSurfaceCreated(ShadowSurfaceView.FakeSurfaceHolder())
        ContentServerSupport.idleUntil { engine.isPlaying }
        // Once the wallpaper is hidden, playback must stop.
        engine.onVisibilityChanged(false)
        assertEquals(false, engine.isPlaying)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.animationView)!!.visibility)
    }
}
