/*
 * Runs one of many small background jobs, chosen by the kind given to the constructor; run
 * switches on that kind. Several jobs run only while CrashTracker.isTracked returns false for a
 * given class. Those jobs pass any Throwable to CrashTracker.report with the same class instead of
 * throwing it. Kind 0 passes the ActivityManager to AnrReporter, and kinds 18 to 21 work on static
 * fields of j_2 and F_2. Any kind outside 0 to 28 reloads the cached app settings.
 */
package app.background

import android.app.ActivityManager

import appsettings.SettingsCache
import appsettings.SettingsLoader

import com.applovin.impl.n7_2
import com.facebook.appevents.f_2
import com.facebook.appevents.j_2
import com.facebook.appevents.k
import com.facebook.appevents.l_2
import com.facebook.appevents.m_2
import com.facebook.appevents.p_2
import com.facebook.internal.A_2
import com.facebook.internal.E_2
import com.facebook.internal.F_2
import com.facebook.internal.h_2
import com.facebook.q_2
import com.google.ads.noninterruptive.squeezebackad.SqueezeBackAd
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.inmobi.media.Jh_2
import com.inmobi.media.tk
import com.inmobi.media.w3_2
import com.inmobi.media.x5_2
import com.inmobi.media.zk
import com.inmobi.sdk.InMobiSdk
import com.smaato.sdk.core.util.fi.FunctionUtils
import com.vungle.ads.AnalyticsClient

import controls.Controller
import crash.CrashTracker
import jobs.JobScope
import overlay.OverlayViews

import io.bidmachine.SessionManager

import java.util.HashSet

import org.json.JSONException
import org.json.JSONObject

class MaintenanceTask(val kind: Int) : Runnable {

    /**
     * Builds a task of kind 27, which run treats as a no-op; the scope argument is not stored.
     */
    constructor(scope: JobScope?) : this(27)

    override fun run() {
        when (kind) {
            0 -> {
                if (!CrashTracker.isTracked(AnrReporter::class.java)) {
                    try {
                        val systemService = q_2.a().getSystemService("activity")
                        AnrReporter.reportAnrStacks(systemService as ActivityManager)
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashTracker.report(AnrReporter::class.java, e)
                    }
                }
            }
            1 -> {
                AlarmManagerSchedulerBroadcastReceiver.a
            }
            2 -> {}
            3 -> Jh_2.c()
            4 -> tk.b()
            5 -> w3_2.a()
            6 -> x5_2.F()
            7 -> x5_2.J()
            8 -> x5_2.L()
            9 -> x5_2.N()
            10 -> x5_2.H()
            11 -> x5_2.D()
            12 -> zk.d()
            13 -> InMobiSdk.b()
            14 -> {
                val view = OverlayViews.fadeView
                // When fadeView is null, nothing happens. Kinds 14 and 15 behave the same way.
                view?.alpha = 1.0f
            }
            15 -> {
                val view = OverlayViews.fadeView
                view?.alpha = 1.0f
            }
            16 -> n7_2.c()
            17 -> com.facebook.appevents.c_2.a()
            18 -> {
                if (!CrashTracker.isTracked(j_2::class.java)) {
                    try {
                        // j_2.c is cleared in every case. j_2.d with TIMER is then called only
                        // when n_2.s() is not EXPLICIT_ONLY.
                        j_2.c = null
                        m_2.c
                        if (com.facebook.n_2.s() != l_2.EXPLICIT_ONLY) {
                            j_2.d(com.facebook.appevents.q_2.TIMER)
                        }
                    } catch (e: Throwable) {
                        CrashTracker.report(j_2::class.java, e)
                    }
                }
            }
            19 -> {
                if (!CrashTracker.isTracked(j_2::class.java)) {
                    try {
                        // The current j_2.a is handed to k.K before being replaced with f_2(0).
                        // Swapping these two steps would pass the new value instead.
                        k.K(j_2.a)
                        j_2.a = f_2(0)
                    } catch (e: Throwable) {
                        CrashTracker.report(j_2::class.java, e)
                    }
                }
            }
            20 -> {
                // Refresh the app settings of every app id with queued events
                val appIds = HashSet<String>()
                j_2.a
                var keys: Set<com.facebook.appevents.b_2>? = null
                if (!CrashTracker.isTracked(j_2::class.java)) {
                    try {
                        // keys stays null when the guard is active or e() throws, and orEmpty then
                        // makes both loops do nothing.
                        keys = j_2.a.e()
                    } catch (e: Throwable) {
                        CrashTracker.report(j_2::class.java, e)
                    }
                }
                for (pair in keys.orEmpty()) {
                    // The HashSet drops repeated ids. For example, keys with ids x, x and y lead
                    // to two A_2.h calls.
                    appIds.add(pair.a)
                }
                for (appId in appIds) {
                    A_2.h(appId, true)
                }
            }
            21 -> {
                val flag = F_2.c
                if (!CrashTracker.isTracked(F_2::class.java)) {
                    try {
                        try {
                            // Each entry of F_2.b gets a(true). The finally resets F_2.c to false
                            // even if an entry throws, and the outer catch then reports that
                            // error.
                            for (item in F_2.b) {
                                (item as E_2).a(true)
                            }
                        } finally {
                            flag.set(false)
                        }
                    } catch (e: Throwable) {
                        CrashTracker.report(F_2::class.java, e)
                    }
                }
            }
            22 -> SqueezeBackAd.c()
            23 -> AnalyticsClient.b()
            24 -> FunctionUtils.a()
            25 -> {
                try {
                    // Resume and pause failures are ignored without a report.
                    SessionManager.get().resume()
                } catch (e: Throwable) {
                }
            }
            26 -> {
                try {
                    SessionManager.get().pause()
                } catch (e: Throwable) {
                }
            }
            27 -> {}
            28 -> Controller.instance.update(0)
            else -> {
                // Reached for any kind outside 0 to 28, such as a negative kind. Settings reload
                // only when h_2.a returns null or its e flag is false.
                if (!CrashTracker.isTracked(SettingsLoader::class.java)) {
                    try {
                        val appSettings = h_2.a(q_2.a())
                        if (appSettings == null || !appSettings.e) {
                            val loader = SettingsLoader
                            if (!CrashTracker.isTracked(loader)) {
                                try {
                                    val settings = A_2.h(q_2.b(), false)
                                    if (settings != null) {
                                        val json = settings.j
                                        if (json != null) {
                                            try {
                                                // The cache is cleared before parsing. Text that is
                                                // not valid JSON makes the JSONObject constructor
                                                // throw after the clear, which leaves the cache
                                                // empty.
                                                SettingsCache.entries().clear()
                                                p_2.l(JSONObject(json))
                                            } catch (e: JSONException) {
                                            }
                                        }
                                    }
                                } catch (e: Throwable) {
                                    CrashTracker.report(loader, e)
                                }
                            }
                            // loaded is set whenever this branch is reached, even if no settings
                            // were found or loading failed, because the inner catch absorbs those
                            // errors.
                            SettingsLoader.loaded = true
                        }
                    } catch (e: Throwable) {
                        CrashTracker.report(SettingsLoader::class.java, e)
                    }
                }
            }
        }
    }

}
