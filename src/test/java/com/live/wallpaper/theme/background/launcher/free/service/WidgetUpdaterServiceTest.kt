/*
 * Tests WidgetUpdaterService, which redraws placed widgets by sending update broadcasts to their
 * providers. Before each test, a clock widget on the small provider and a battery widget on the
 * medium provider are placed through the shadow AppWidgetManager and listed in
 * WidgetUtils.widgetEntities. updatesSince reads the app's broadcast history from an index
 * recorded before each step. The service is created and started directly, and then the main looper
 * is idled through the minute, battery, power, media session and tap events it should react to.
 * The widget list and the database instance outlive a test, so the teardown clears the list,
 * resets shared fields and closes the database.
 */
package com.live.wallpaper.theme.background.launcher.free.service

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import app.api.ContentServerSupport.idleUntil
import app.widget.WidgetUtils
import com.elrotix.app.pushmsg.SystemEventReceiver
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetSmallProvider
import music.MusicImageCache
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
import java.time.Duration

/** The updater service keeps placed widgets drawn: started by a placed battery widget, each minute, on battery and power changes. */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdaterServiceTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var clock: AppWidgetEntity
    private lateinit var battery: AppWidgetEntity

    @Before
    fun placeWidgets() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Each widget pairs a newly created app widget id with its MyWidgetEntity.
        clock = AppWidgetEntity(manager.createWidget(WidgetSmallProvider::class.java, android.R.layout.simple_list_item_1), MyWidgetEntity("clock-1", -1, 1, 1))
        battery = AppWidgetEntity(manager.createWidget(WidgetMediumProvider::class.java, android.R.layout.simple_list_item_1), MyWidgetEntity("battery-1", -1, 2, 5))
        // Both widgets go into the static list before any test starts the service.
        WidgetUtils.widgetEntities.addAll(listOf(clock, battery))
    }

    @After
    fun tearDown() {
        WidgetUtils.widgetEntities.clear()
        WidgetUpdaterService.e = false
        C6.MusicWidgetManager.l = false
        // Closing the instance keeps the next test from reusing a database opened under this
        // test's application.
        AppDataBase.getInstance().close()
    }

    /** The providers and widget ids of the update broadcasts sent since [from]. */
    private fun updatesSince(from: Int) = shadowOf(app).broadcastIntents.drop(from)
        .filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        .map { it.component?.className to it.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList() }

    @Test
    fun aPlacedBatteryWidgetStartsTheService() {
        // An update for the battery widget's id, like the one the system sends when the widget is
        // placed.
        app.sendBroadcast(Intent(app, WidgetMediumProvider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(battery.appWidgetId)))

        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(WidgetUpdaterService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun placedWidgetsRedrawOnTheMinuteTick() {
        Robolectric.buildService(WidgetUpdaterService::class.java, Intent()).create().startCommand(0, 1)
        // The history size at this point marks where this test's own broadcasts begin.
        val from = shadowOf(app).broadcastIntents.size

        // Sixty-one seconds of looper time covers a full minute, whatever offset the first tick
        // has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        val updates = updatesSince(from)
        assertTrue(WidgetSmallProvider::class.java.name to listOf(clock.appWidgetId) in updates)
        assertTrue(WidgetMediumProvider::class.java.name to listOf(battery.appWidgetId) in updates)
    }

    @Test
    fun aDestroyedServiceNoLongerRedrawsOnTheMinute() {
        Robolectric.buildService(WidgetUpdaterService::class.java, Intent()).create().startCommand(0, 1).destroy()
        val from = shadowOf(app).broadcastIntents.size

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        // Any update here would mean the minute tick outlived the destroyed service.
        assertTrue(updatesSince(from).isEmpty())
    }

    @Test
    fun aBatteryChangeAndPowerConnectRedrawTheBatteryWidget() {
        Robolectric.buildService(WidgetUpdaterService::class.java, Intent()).create().startCommand(0, 1)
        var from = shadowOf(app).broadcastIntents.size
        // The stored level is set to 0 so the broadcast's 42 differs from it.
        SystemEventReceiver.batteryLevel = 0

        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one update is sent, and it is for the battery widget alone; the clock is not
        // redrawn.
        assertEquals(listOf(WidgetMediumProvider::class.java.name to listOf(battery.appWidgetId)), updatesSince(from))

        from = shadowOf(app).broadcastIntents.size
        // Resetting the flag to false lets the assertion below show that the broadcast set it.
        SystemEventReceiver.powerConnected = false
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SystemEventReceiver.powerConnected)
        assertEquals(listOf(WidgetMediumProvider::class.java.name to listOf(battery.appWidgetId)), updatesSince(from))
    }

    @Test
    fun aNewTrackRedrawsThePlacedMusicWidget() {
        val music = AppWidgetEntity(
            shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetMediumProvider::class.java, android.R.layout.simple_list_item_1),
            MyWidgetEntity("music-1", -1, 2, 17),
        )
        // A third widget, the music one, joins the static list before the service starts.
        WidgetUtils.widgetEntities.add(music)
        // Listing the app's notification listener as enabled is what gives an app access to other
        // apps' media sessions on Android.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MusicNotificationListener::class.java).flattenToString())
        Robolectric.buildService(WidgetUpdaterService::class.java, Intent()).create().startCommand(0, 1)
        val from = shadowOf(app).broadcastIntents.size

        // A controller over a new session carries the title and artist; adding it to the shadow
        // session manager makes it an active session.
        val player = MediaController(app, MediaSession(app, "player").sessionToken)
        shadowOf(player).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(player)
        shadowOf(Looper.getMainLooper()).idle()

        // The track's metadata is copied into MusicImageCache before the widget is redrawn.
        assertEquals("Song", MusicImageCache.cache.titleText)
        assertEquals("Singer", MusicImageCache.cache.artistText)
        assertTrue(WidgetMediumProvider::class.java.name to listOf(music.appWidgetId) in updatesSince(from))
    }

    @Test
    fun withNoPlayerTheMusicWidgetsTapOpensThePickedApp() {
        // A launcher activity in a separate package gives the tap an app to open.
        val player = ComponentName("com.example.player", "com.example.player.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(player)
        shadowOf(app.packageManager).addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // The picked app is stored by package name under MUSIC_OPEN_APP; commit writes it before
        // the service starts.
        app.getSharedPreferences("ad_mediation_prefs", 0).edit().putString("MUSIC_OPEN_APP", player.packageName).commit()
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MusicNotificationListener::class.java).flattenToString())
        Robolectric.buildService(WidgetUpdaterService::class.java, Intent()).create().startCommand(0, 1)

        // The tap on the music widget's player, as its PendingIntent sends it.
        app.sendBroadcast(Intent("music_widget_onclick").putExtra("type", 0).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        // With no active session, the tap starts the stored package's launcher activity.
        assertEquals(player, shadowOf(app).nextStartedActivity?.component)
    }
}
