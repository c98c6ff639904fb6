/*
 * Runs one posted action picked by kind, casting target and argument to the types that branch
 * expects, so each kind must be posted with matching objects or the cast throws on the running
 * thread. Ad branches turn network load results, failures and paid events into calls on
 * PermissionFragment callbacks or ad objects. Other branches cover an SDK startup sequence, serial
 * queue chaining, media source info, download requeueing, player settings and analytics, task
 * completion sources, surface swaps, and HTML ad creation and rendering. Branch 27 stores a
 * controller on the host, and branch 28 later reads that controller to prepare and render it.
 */
package app.tasks

import actions.EventAction
import adcore.AiInfo
import adcore.PermissionFragment
import bidinit.InitScopes
import bidinit.InitTask
import bindings.ScreenHolder
import callbacks.ValueReceiver
import collect.CollectionUtils
import app.factory.MapUtils
import common.IconEntry
import concurrency.ControllerClickAction
import concurrency.CoroutineLauncher
import downloads.DownloadError
import errors.AdError2
import executors.ExecutorRunner
import factory.HtmlAdFactory
import failures.AdFailure
import fetching.DownloadEnqueuer
import forwarding.ErrorForwarder
import ads.gam.AdUtils
import ads.gam.BannerPaidEventListener
import ads.gam.GamBannerAdapter
import ads.gam.GamInterstitialAdapter
import ads.gam.GamRewardedAdapter
import ads.gam.InterstitialPaidEventListener
import ads.gam.RewardedPaidEventListener
import ads.mediation.adapters.BannerListenerAdapter
import ads.mediation.adapters.GamInterstitialLoadCallback
import ads.mediation.adapters.GamRewardedLoadCallback
import html.HtmlAdController
import htmlad.HtmlAdFormHost
import items.ExpiryItem
import listeners.AdViewListener
import listeners.HtmlAdViewListener
import logging.BidLogger
import media.SeekablePeriod
import network.NetworkUtils
import observers.DownloadObserver
import playback.PlaybackSettings
import player.SettingsEvent
import relay.PlayerEventRelay
import screens.DownloadScreen
import seeking.SeekInfo
import seeking.UnseekableInfo
import shared.SharedUtils
import stats.CounterSnapshot
import storage.Base64Decoder
import tokens.ResultSource
import video.TextureSurfaceHolder
import app.ui.drawable.BannerViewHolder
import io.bidmachine.B_2
import io.bidmachine.Debugger
import io.bidmachine.NetworkRegistry
import io.bidmachine.SessionManager
import io.bidmachine.Y_2
import io.bidmachine.e0_2
import io.bidmachine.t0_2
import io.bidmachine.w0_2
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import com.google.ads.noninterruptive.squeezebackad.d_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.Extras
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.preference.PreferenceManager
import android.view.Surface
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several posted actions, selected by [kind], on [target] with [argument].
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Runs on the calling thread. Nothing checks kind against the actual object types, so a wrong
     * pairing surfaces only as a ClassCastException at the first cast.
     */
    override fun run() {
        when (kind) {
            0 -> (target as ControllerClickAction).handle(argument as AiUnlockCoroutine)
            1 -> {
                // Wraps the LoadAdError code and message in an AdError2 marked LOAD_ERROR and
                // reports it against the banner adapter. Kinds 4 and 6 follow the same pattern for
                // interstitial and rewarded ads.
                val adapter = target as BannerListenerAdapter
                val error = AdError2(
                    AdError2.LOAD_ERROR,
                    (argument as LoadAdError).code,
                    argument.message
                )
                (adapter.callback as PermissionFragment).onLoadFailed(
                    adapter.adView as GamBannerAdapter,
                    error
                )
            }
            // The AdValue is converted by AdUtils before it reaches the banner's paid-event
            // handler. Kinds 5 and 8 do the same for interstitial and rewarded ads.
            2 -> (target as BannerPaidEventListener).banner.onPaidEvent(AdUtils.convertValue(argument as AdValue))
            3 -> {
                val callback = target as GamInterstitialLoadCallback
                // The ad may be null. In that case adInfo stays null, but setAdInfo and onLoaded
                // are still called with that null.
                val interstitial = argument as AdManagerInterstitialAd?
                val adInfo: AiInfo?
                if (interstitial != null) {
                    val price = AdUtils.estimatePrice(
                        interstitial,
                        arrayOf("zzc", "zza", "a", "a", "k", "ae")
                    )
                    // The info pairs the estimated price with the string form of the ad's
                    // responseInfo.
                    adInfo = AiInfo(price, interstitial.responseInfo.toString())
                } else {
                    adInfo = null
                }
                val listener = callback.listener as GamInterstitialAdapter
                // The adapter receives its info before onLoaded fires, so the callback already
                // sees the info on the adapter.
                listener.setAdInfo(adInfo)
                (callback.callback as PermissionFragment).onLoaded(listener, adInfo)
            }
            4 -> {
                val callback = target as GamInterstitialLoadCallback
                val error = AdError2(
                    AdError2.LOAD_ERROR,
                    (argument as LoadAdError).code,
                    argument.message
                )
                (callback.callback as PermissionFragment).onLoadFailed(
                    callback.listener as GamInterstitialAdapter,
                    error
                )
            }
            5 -> {
                val listener = target as InterstitialPaidEventListener
                listener.interstitial.onPaidEvent(AdUtils.convertValue(argument as AdValue))
            }
            6 -> {
                val callback = target as GamRewardedLoadCallback
                val error = AdError2(
                    AdError2.LOAD_ERROR,
                    (argument as LoadAdError).code,
                    argument.message
                )
                (callback.callback as PermissionFragment).onLoadFailed(
                    callback.listener as GamRewardedAdapter,
                    error
                )
            }
            7 -> {
                val callback = target as GamRewardedLoadCallback
                // Mirrors kind 3 for a RewardedAd, with its own field-name array passed to the
                // price estimate.
                val rewarded = argument as RewardedAd?
                val adInfo: AiInfo?
                if (rewarded != null) {
                    val price = AdUtils.estimatePrice(
                        rewarded,
                        arrayOf("zzb", "zza", "b", "k", "ae")
                    )
                    adInfo = AiInfo(price, rewarded.responseInfo.toString())
                } else {
                    adInfo = null
                }
                val listener = callback.listener as GamRewardedAdapter
                // As in kind 3, the info is set on the adapter before onLoaded runs.
                listener.setAdInfo(adInfo)
                (callback.callback as PermissionFragment).onLoaded(listener, adInfo)
            }
            8 -> {
                val listener = target as RewardedPaidEventListener
                listener.rewarded.onPaidEvent(AdUtils.convertValue(argument as AdValue))
            }
            9 -> {
                val context = argument as Context
                val base = target as Y_2
                // The whole startup sequence sits in one try. Any throwable skips the remaining
                // steps and is only logged at the end, never rethrown to the caller.
                try {
                    Debugger.setup(context)

                    val mediatorConfig = base.k_2
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // Registers the change listener, then invokes it once for each of the first
                    // seven keys. Current values take effect without waiting for a change. If keys
                    // holds fewer than seven entries, the index error is caught and logged below.
                    preferences.registerOnSharedPreferenceChangeListener(mediatorConfig.a)
                    val keys = t0_2.i
                    for (index in 0 until 7) {
                        mediatorConfig.a(preferences, keys[index])
                    }

                    val networkListener = base.n
                    // compareAndSet lets only the first run submit this task. A failed execute is
                    // swallowed and the flag stays true, so a later run does not retry.
                    if ((networkListener.flag as AtomicBoolean).compareAndSet(false, true)) {
                        val runner = e0_2.s()
                        val task = B_2(0, context, networkListener)
                        val executorRunner = runner as ExecutorRunner
                        try {
                            executorRunner.executor.execute(task)
                        } catch (ignored: Throwable) {
                        }
                    }

                    val sessionTracker = base.A
                    val viewHolder = sessionTracker.c as BannerViewHolder
                    sessionTracker.j(w0_2(viewHolder, 0))

                    // A zero z means the first-launch time is not loaded yet. On a fresh install
                    // the stored value reads 0, so the current time T is saved and z becomes T.
                    // Later runs read T back.
                    if (base.z == 0L) {
                        val pref = SharedUtils.getPreferences(context)
                        var time = Base64Decoder.getLong(pref, "first_app_launch_ms", 0L)
                        if (time == 0L) {
                            time = System.currentTimeMillis()
                            Base64Decoder.putLong(pref, "first_app_launch_ms", time)
                        }
                        base.z = time
                    }

                    base.q.initialize(context)

                    // Core networks are registered first so the asynchronous initialization that
                    // follows can see them.
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)

                    base.c()

                    base.A.h()

                    val scope = InitScopes.scope
                    BidLogger.info("BidMachine", "Init Kt")
                    // After logging, InitTask(2, null) is launched in InitScopes.scope as the last
                    // step of startup.
                    CoroutineLauncher.launch(
                        scope,
                        null,
                        null,
                        InitTask(2, null),
                        3
                    )
                } catch (throwable: Throwable) {
                    BidLogger.error(throwable)
                }
            }
            10 -> {
                val manager = target as SessionManager
                SessionManager.a(manager, argument as Context)
            }
            11 -> {
                val runnable = argument as Runnable
                // The finally block makes scheduleNext run even when the runnable throws, so the
                // queue keeps draining. The exception still propagates after the next item is
                // scheduled.
                val marker = target as SerialQueue
                try {
                    runnable.run()
                } finally {
                    marker.scheduleNext()
                }
            }
            12 -> {
                val extractor = target as SeekablePeriod
                val metadata = argument as SeekInfo
                // When icyHeaders is present, the incoming seek info is replaced by an unseekable
                // one built from the same constant that the duration check below compares against.
                extractor.seekInfo = if (extractor.icyHeaders == null) metadata else UnseekableInfo(-9223372036854775807L)
                // The duration always comes from the incoming metadata, even when its seek info
                // was replaced above.
                extractor.durationUs = metadata.getDurationUs()
                // The duration counts as unknown only when the length is not known and the
                // metadata duration equals that constant. A known length keeps the flag false.
                extractor.durationUnknown = !extractor.lengthKnown && metadata.getDurationUs() == -9223372036854775807L
                // mediaType becomes 1 for a known duration and 7 otherwise, so it follows the flag
                // just computed.
                extractor.mediaType = if (!extractor.durationUnknown) 1 else 7
                // The listener is told the source info before preparation finishes. The prepared
                // guard keeps finishPrepare from running twice.
                extractor.listener.onSourceInfo(
                    extractor.durationUs,
                    metadata.isSeekable(),
                    extractor.durationUnknown
                )
                if (!extractor.prepared) {
                    extractor.finishPrepare()
                }
            }
            13 -> {
                val reporter = target as AdQualityViolationReporter
                AdQualityViolationReporter.a(reporter, argument as String)
            }
            14 -> {
                // Kinds 14 and 15 forward opposite halves of the same pair: 14 passes second and
                // 15 passes first.
                val pair = argument as IconEntry
                (target as ValueReceiver).receive(pair.second)
            }
            15 -> {
                val pair = argument as IconEntry
                (target as ValueReceiver).receive(pair.first)
            }
            16 -> {
                // Rebuilds a fresh Request from each entry's DownloadInfo, keeps the entry's
                // second value, and enqueues the whole batch in one call. The list capacity comes
                // from sizeOrDefault with a default of 10.
                val list = argument as ArrayList<IconEntry>
                val base = target as DownloadEnqueuer
                val downloads = ArrayList<IconEntry>(CollectionUtils.sizeOrDefault(list, 10))
                for (entry in list) {
                    val info = entry.first as DownloadInfo
                    val request = Request(info.c, info.d)
                    request.b = info.e
                    request.c.putAll(info.g)
                    request.e = info.l
                    request.d = info.f
                    request.g = info.o
                    request.a = info.p
                    request.h = info.q
                    request.j = Extras(MapUtils.toMutable(info.r.a))
                    val attempts = info.s
                    // A negative attempt count throws before enqueue is reached, so none of the
                    // batch is enqueued. Zero is accepted.
                    if (attempts < 0) {
                        throw IllegalArgumentException("The maximum number of attempts has to be greater than -1")
                    }
                    request.i = attempts
                    downloads.add(IconEntry(request, entry.second))
                }
                base.enqueue(downloads)
            }
            17 -> {
                val error = argument as DownloadError
                (target as ValueReceiver).receive(error)
            }
            18 -> {
                val items = argument as List<*>
                val base = target as DownloadObserver?
                if (base != null) {
                    items.isEmpty()
                }
            }
            19 -> {
                val base = target as DownloadEnqueuer
                // Unlike kind 16, this list is enqueued as given, without rebuilding any requests.
                base.enqueue(argument as List<IconEntry>)
            }
            20 -> {
                val base = target as ScreenHolder
                (base.screen as DownloadScreen).adapter
            }
            21 -> {
                val executor = target as PlayerEventRelay
                val level = NetworkUtils.apiLevel
                val scheduler = executor.component.player
                val config = argument as PlaybackSettings
                // Settings are stored on the player before event 25 is sent, so listeners that
                // read player.settings see the new value.
                scheduler.settings = config
                val message = SettingsEvent(config)
                scheduler.listeners.sendEvent(25, message)
            }
            22 -> {
                val executor = target as PlayerEventRelay
                val item = argument as CounterSnapshot
                synchronized(item) {}
                val scheduler = executor.component
                val level = NetworkUtils.apiLevel
                val queue = scheduler.player.analytics
                // The tracker's current item must be an ExpiryItem. The event is posted with code
                // 1020 and an EventAction of kind 11 carrying the snapshot.
                val message = queue.createEvent(queue.tracker.current as ExpiryItem)
                queue.post(
                    message,
                    1020,
                    EventAction(11, message, item)
                )
            }
            23 -> {
                val intent = argument as Intent
                d_2.a(intent)
            }
            24 -> {
                val task = argument as TaskCompletionSource<Any?>
                val messagingState = FirebaseMessaging.l
                val messaging = target as FirebaseMessaging
                // Only Exception is caught. An Error thrown by a() propagates and leaves the task
                // without a result. Kind 25 behaves the same way.
                try {
                    task.setResult(messaging.a())
                } catch (exception: Exception) {
                    task.setException(exception)
                }
            }
            25 -> {
                val task = argument as TaskCompletionSource<Any?>
                val manager = target as ResultSource
                try {
                    task.setResult(manager.compute())
                } catch (exception: Exception) {
                    task.setException(exception)
                }
            }
            26 -> {
                val texture = target as TextureSurfaceHolder
                val oldTexture = texture.surfaceTexture
                val oldSurface = texture.surface
                val newTexture = argument as SurfaceTexture
                val newSurface = Surface(newTexture)
                // The new surface is installed and handed to every listener's player before the
                // old texture and surface are released. No player is left pointing at a released
                // surface.
                texture.surfaceTexture = newTexture
                texture.surface = newSurface

                val listeners = texture.listeners
                for (listener in listeners) {
                    listener.player.setSurface(newSurface)
                }

                if (oldTexture != null) {
                    oldTexture.release()
                }
                if (oldSurface != null) {
                    oldSurface.release()
                }
            }
            27 -> {
                val content = argument as String
                val host = target as HtmlAdFormHost
                // Any failure while creating the view is logged and reported to host.onError,
                // using the throwable's message or "Unknown error" when it has none.
                try {
                    val webView = HtmlAdFactory.create(host.hostContext, content)
                    webView.callback = ErrorForwarder(host, 28)
                    val listener: AdViewListener? = host.listener as HtmlAdViewListener?
                    if (listener != null) {
                        listener.onViewCreated(webView.view())
                    }
                    // The controller is stored only after the listener has the view. If
                    // onViewCreated throws, host.controller is not set, and a later kind 28 finds
                    // no controller.
                    host.controller = webView
                } catch (throwable: Throwable) {
                    HtmlAdFactory.logError(throwable)
                    val error = AdFailure(throwable.message ?: "Unknown error")
                    host.onError(error)
                }
            }
            28 -> {
                val host = target as HtmlAdFormHost
                val baseUrl = argument as Uri
                try {
                    // With no stored controller, kind 28 does nothing. The outer catch handles
                    // other throwables, such as a failed cast, by logging them and reporting to
                    // the host.
                    val webView = host.controller as HtmlAdController?
                    if (webView != null) {
                        try {
                            webView.prepare(baseUrl)
                            // baseUri is assigned only when prepare succeeds. A prepare failure is
                            // ignored and rendering is still attempted.
                            webView.baseUri = baseUrl
                        } catch (exception: Exception) {
                        }
                        try {
                            webView.render()
                        } catch (exception: Exception) {
                            val error = AdFailure(exception.message ?: "Unknown error")
                            // Render errors reach the host through the callback's target only
                            // while the controller is not destroyed and has a callback. Otherwise
                            // they are dropped.
                            if (!webView.destroyed.get()) {
                                val managerCallback = webView.callback
                                if (managerCallback != null) {
                                    (managerCallback.target as HtmlAdFormHost).onError(error)
                                }
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    HtmlAdFactory.logError(throwable)
                    val error = AdFailure(throwable.message ?: "Unknown error")
                    host.onError(error)
                }
            }
            else -> HyBidAdvertisingId.b(target as HyBidAdvertisingId, argument as HyBidAdvertisingId.Listener)
        }
    }

}
