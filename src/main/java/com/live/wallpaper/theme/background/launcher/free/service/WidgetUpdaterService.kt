/*
 * Runs as a foreground service that keeps home-screen widgets current. It listens for battery and
 * power broadcasts and redraws every placed widget at the start of each minute through a
 * main-looper Handler. Once this app is an enabled notification listener, it also connects the
 * music widget manager to media sessions and player broadcasts. onCreate and onStartCommand both
 * call startForeground with id 101; onStartCommand registers the music listeners and schedules the
 * tick, and onDestroy removes both. The companion flag e stays true from onCreate until the end of
 * onDestroy, so start() skips a second launch.
 */
package com.live.wallpaper.theme.background.launcher.free.service

import C6.MusicPlayerReceiver
import C6.MusicWidgetManager
import C6.WidgetServiceNotice
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.session.MediaSessionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.widget.WidgetUtils
import com.elrotix.app.pushmsg.SystemEventReceiver

class WidgetUpdaterService : Service() {
    lateinit var batteryChangeReceiver: SystemEventReceiver
    lateinit var musicManager: MusicWidgetManager

    override fun onCreate() {
        // e is raised before anything else here, so a start() call made while the service is being
        // created returns early.
        e = true
        super.onCreate()
        batteryChangeReceiver = SystemEventReceiver(1)
        // Set up the intent filter to listen for battery changes
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED).apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        // Register the BroadcastReceiver
        registerReceiver(batteryChangeReceiver, filter)
        val notify = this.c.value
        val service = notify.a
        // If building or posting the notification throws, stopSelf is called on notify.a and the
        // exception does not escape.
        try {
            val builder = notify.a()
            service.startForeground(101, builder?.build())
        } catch (ex: Exception) {
            service.stopSelf()
        }
        // The lateinit musicManager is read in onStartCommand and onDestroy, so both depend on
        // onCreate having reached this line.
        musicManager = MusicWidgetManager(this)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent returns START_NOT_STICKY without calling startForeground again or
        // scheduling a tick.
        if (intent == null) {
            return START_NOT_STICKY
        }
        val notify = this.c.value
        val service = notify.a
        try {
            val builder = notify.a()
            service.startForeground(101, builder?.build())
        } catch (ex: Exception) {
            service.stopSelf()
        }
        // MusicWidgetManager.l keeps the listeners registered once per process. It is set only after every
        // registration succeeds, and a failure leaves it false so a later start retries.
        if (!MusicWidgetManager.l && NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)) {
            val manager = musicManager
            val context = manager.a_4
            // l is checked again right before registering, inside the outer check.
            if (!MusicWidgetManager.l) {
                try {
                    val sessionManager =
                        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                    manager.c = sessionManager
                    sessionManager.addOnActiveSessionsChangedListener(manager.h, manager.b)
                    val sdk = Build.VERSION.SDK_INT
                    val clickReceiver = manager.j
                    // From API 33 the flag is passed explicitly. The click action is not exported,
                    // while the player receiver below is exported so that other apps' broadcasts
                    // reach it.
                    if (sdk >= 33) {
                        context.registerReceiver(clickReceiver, IntentFilter("music_widget_onclick"), Context.RECEIVER_NOT_EXPORTED)
                    } else {
                        context.registerReceiver(clickReceiver, IntentFilter("music_widget_onclick"))
                    }
                    val notifyFilter = IntentFilter()
                    notifyFilter.addAction("notify_posted")
                    notifyFilter.addAction("notify_removed")
                    // LocalBroadcastManager delivers only broadcasts sent within this process.
                    LocalBroadcastManager.getInstance(context).registerReceiver(manager.f, notifyFilter)
                    manager.g = MusicPlayerReceiver(manager, 0)
                    // Metadata and play state broadcasts of known music players
                    val playerFilter = IntentFilter()
                    playerFilter.addAction("com.android.music.metachanged")
                    playerFilter.addAction("com.android.music.playstatechanged")
                    playerFilter.addAction("com.android.mediacenter.metachanged")
                    playerFilter.addAction("com.android.mediacenter.playstatechanged")
                    playerFilter.addAction("com.oppo.music.service.meta_changed")
                    playerFilter.addAction("com.oppo.music.service.playstate_changed")
                    playerFilter.addAction("com.miui.player.metachanged")
                    playerFilter.addAction("com.miui.player.queuechanged")
                    if (sdk >= 33) {
                        context.registerReceiver(manager.g, playerFilter, Context.RECEIVER_EXPORTED)
                    } else {
                        context.registerReceiver(manager.g, playerFilter)
                    }
                    MusicWidgetManager.l = true
                } catch (ex: Exception) {
                    MusicWidgetManager.l = false
                }
            }
        }
        // Each start reschedules the tick. scheduleNextTick clears any pending 9999 first, so
        // repeated starts still leave a single tick queued.
        scheduleNextTick()

        // Service's default onStartCommand returns START_STICKY unless start compatibility is set.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {

        // The battery receiver and the pending tick are removed before the foreground state is
        // dropped.
        unregisterReceiver(batteryChangeReceiver)
        (this.d.value as Handler).removeMessages(9999)

        val notify = this.c.value
        notify.b?.cancelAll()
        notify.a.stopForeground(true)
        super.onDestroy()
        val manager = musicManager
        // The music receivers are unregistered only when l shows they were registered. Clearing l
        // first lets a later instance register them again.
        if (MusicWidgetManager.l) {
            MusicWidgetManager.l = false
            val context = manager.a_4
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.f)
            context.unregisterReceiver(manager.j)
            context.unregisterReceiver(manager.g)
            manager.c?.removeOnActiveSessionsChangedListener(manager.h)
            manager.e.removeCallbacksAndMessages(null)
        }
        // e is lowered last, so start() can launch a new instance afterwards.
        e = false
    }

    override fun onBind(intent: Intent?): IBinder? = null


    @JvmField
    val c = lazy { WidgetServiceNotice(this) }

    /** The minute tick: every placed widget is redrawn, then the next tick is set. */
    @JvmField
    val d = lazy {
        // The callback returns true for every message, so Handler.handleMessage is not called
        // afterwards.
        Handler(Looper.getMainLooper()) { message ->
            if (message.what == 9999) {
                WidgetUtils.redrawWidgets(this) { true }
                scheduleNextTick()
            }
            true
        }
    }


    /**
     * The redraw always waits for the next minute boundary and never runs immediately.
     */
    fun scheduleNextTick() {
        (this.d.value as Handler).removeMessages(9999)
        // Fire at the start of the next minute
        val second = System.currentTimeMillis() / 1000L
        val mod = second % 60
        // Worked example: at second 1,000,000,045, mod is 45 and the delay is 15,000 ms. Exactly
        // on a boundary, mod is 0 and the wait is a full 60,000 ms. Milliseconds are truncated, so
        // a tick can fire up to just under one second after the boundary.
        val delay = (60 - mod) * 1000
        (this.d.value as Handler).sendEmptyMessageDelayed(9999, delay)
    }


    companion object {
        @JvmField
        var e = false

        /** Starts the service (in the foreground) unless it runs. */
        @JvmStatic
        fun start(context: Context) {
            // e reflects only an instance in this process. Any exception from
            // startForegroundService is swallowed by runCatching.
            if (e) return
            runCatching { ContextCompat.startForegroundService(context, Intent(context, WidgetUpdaterService::class.java)) }
        }
    }
}
