/*
 * Runs one small task per call, chosen by the integer kind, on the two untyped values the runnable
 * was built with. Each branch casts those values to the types it expects, so a kind paired with
 * the wrong values fails with a ClassCastException before doing any work. The tasks include
 * swapping a video surface, completing futures and set-once providers, running code under thread
 * settings, merging playback updates into player state, releasing audio tracks and working out a
 * network type code. No state lives in the runnable itself; branches change only the objects
 * passed in, plus static holders for audio tracks and the audio manager.
 */
package app.dispatch2

import deferred.DeferredResult
import deferred.SetOnceProvider
import providers.ListenableResult

import events.EventPayload
import progress.ObserverHolder
import callbacks.NativeCallbacks
import wrappers.AdWrapper

import binding.CardBinding
import binding.FutureSupplier

import player.PlaybackController
import player.PeriodInfo
import player.Timeline
import player.PlaybackInfoUpdate
import player.HandlerMessage
import player.SinglePeriodTimeline
import player.IntEvent
import player.ExoPlaybackException
import player.ExoPlayerImplInternal

import audio.AudioTrackReleaser
import analytics.ListenerEvent
import database.LockHolder
import source.LambdaHolder
import util.Assertions
import tracker.ItemListener
import controller.ObservableItem
import concurrent.ResultFuture
import concurrent.ThreadConfig
import foreground.ForegroundWorker
import futures.CancelledFuture
import futures.ListenableFutureImpl
import signals.CompletionSignal
import media.AudioResourceHolder
import media.DispatchPolicyStrategy
import media.VolumeSource
import flags.FlagHolder
import consumers.IntConsumer
import sound.AudioManagerHolder
import suppliers.Supplier
import holders.ExpandableItemHolder
import session.AudioSessionListener
import network.NetworkMonitor
import network.NetworkUtils
import config.ConfigLoader
import storage.Database
import storage.DatabaseEntry
import priority.Priority

import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.database.SQLException
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.os.Process
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.view.Surface

import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.p_2

import com.facebook.internal.d_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D1_2
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.video.vast.widget.element.VastElementView
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.internal.persistence.FilePreferences

import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import net.pubnative.lite.sdk.analytics.ReportingController
import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider

/**
 * Runs one of several small tasks, chosen by [kind], on the two values it was created with.
 */
class DispatchRunnable(val kind: Int, val type: Any?, val data: Any?) : Runnable {
    /**
     * Each call runs exactly one branch. Kinds outside 0 to 28 fall through to the final else
     * branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The old texture and surface are read before the new ones are installed. Every
                // listener's player is switched to the new Surface before the old objects are
                // released, so no player is left pointing at a released surface.
                val horizontalScrollView = type as HorizontalScrollView
                val oldSurfaceTexture = horizontalScrollView.surfaceTexture
                val oldSurface = horizontalScrollView.surface
                val surfaceTexture = data as SurfaceTexture
                val surface = Surface(surfaceTexture)
                horizontalScrollView.surfaceTexture = surfaceTexture
                horizontalScrollView.surface = surface
                val iterator = horizontalScrollView.listeners.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackController).player.setSurface(surface)
                }
                // Either old value is null the first time a surface is set. Only the non-null ones
                // are released.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release()
                }
                if (oldSurface != null) {
                    oldSurface.release()
                }
            }
            1 -> {
                // When no observer is set, the event payload is dropped without error.
                val observer = (type as ObserverHolder).observer
                if (observer != null) {
                    ((observer as AdWrapper).callbacks as NativeCallbacks).onEvent(data as EventPayload?)
                }
            }
            // Kinds 2, 3, 10, 11, 12, 22, 23, 27 and the else branch hand both values straight to
            // static helpers. Their casts are nullable, so a null value reaches the helper instead
            // of failing the cast.
            2 -> ReportingController.b(type as ReportingController?, data as ReportingEvent?)
            3 -> ReportingController.a(type as ReportingController?, data as ReportingTracker?)
            // The job is reported as finished with false for the reschedule flag.
            4 -> {
                (type as JobInfoSchedulerService).jobFinished(data as JobParameters?, false)
            }
            5 -> {
                val setOnceProvider = type as SetOnceProvider
                val listenableResult = data as ListenableResult?
                if (setOnceProvider.delegate !== SetOnceProvider.EMPTY) {
                    // A delegate other than the EMPTY sentinel means a value was already provided,
                    // so a second provide is rejected before any state changes.
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is read and cleared in the same locked step that stores the
                // delegate, so only this call takes the listener. onProvided is called on the
                // value the block returns, after the lock is released, so the callback runs
                // without holding the provider's monitor.
                synchronized(setOnceProvider) {
                    val valueListener = setOnceProvider.handler
                    setOnceProvider.handler = null
                    setOnceProvider.delegate = listenableResult
                    valueListener
                }.onProvided(listenableResult)
            }
            6 -> {
                // While resolvedValues is null, the provider is queued in pendingProviders. Once a
                // resolved list exists, the provider's value is fetched with get() and appended
                // directly. Both cases run under the result's lock, so a provider is never queued
                // after the list is swapped in mid-call. A null data value is queued unchanged but
                // hits the !! in the resolved case.
                val deferredResult = type as DeferredResult
                val listenableResult = data as ListenableResult?
                synchronized(deferredResult) {
                    if (deferredResult.resolvedValues == null) {
                        deferredResult.pendingProviders.add(listenableResult)
                    } else {
                        deferredResult.resolvedValues.add(listenableResult!!.get())
                    }
                }
            }
            7 -> {
                // The listener's state is read again for each item. Every item stores that state
                // and then updates its own callback with it. An empty list does nothing.
                val list = type as List<*>
                val itemListener = data as ItemListener<*>
                list.forEach { value ->
                    val item = value as ObservableItem
                    val state = itemListener.state
                    item.currentValue = state
                    item.update(item.callback, state)
                }
            }
            8 -> {
                // The priority, and the StrictMode policy when one is present, are applied to the
                // current thread before the wrapped runnable runs, so it executes under them.
                // Neither setting is restored afterwards.
                val threadConfig: ThreadConfig = type as ThreadConfig
                Process.setThreadPriority(threadConfig.threadPriority)
                val threadPolicy = threadConfig.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (data as Runnable).run()
            }
            9 -> {
                // The callable's result completes the supplier's future. Any Exception from call()
                // becomes the future's exception instead. An Error is not caught, so it leaves
                // run() and the future stays unset.
                val future = type as Callable<*>
                val resultFuture = (data as FutureSupplier).future as ResultFuture<Any?>
                try {
                    resultFuture.set(future.call())
                } catch (e: Exception) {
                    resultFuture.setException(e)
                }
            }
            10 -> Store.a(type as Int?, data as String?)
            11 -> MRAIDNativeFeatureProvider.b(type as MRAIDNativeFeatureProvider?, data as String?)
            12 -> FilePreferences.a(type as FilePreferences?, data as HashMap<*, *>?)
            13 -> {
                // If the worker's own future already holds a CancelledFuture, the settable future
                // is cancelled with interruption allowed. Otherwise it is chained to the worker's
                // foreground-info future and completes when that future does.
                val foreground = type as ForegroundWorker
                val settableFuture = data as ListenableFutureImpl<Any?>
                if (foreground.future.value is CancelledFuture) {
                    settableFuture.cancel(true)
                } else {
                    settableFuture.setFuture(foreground.worker.getForegroundInfoAsync())
                }
            }
            14 -> {
                // Acks are subtracted, so several updates can add up before any of them is
                // applied. For example, with 2 pending acks, an update carrying 1 leaves 1: only
                // its discontinuity and reason flags are latched. The next update carrying 1
                // reaches 0, and that update's playback info is applied.
                val exoPlayerImplInternal = type as ExoPlayerImplInternal
                val info = data as PlaybackInfoUpdate
                exoPlayerImplInternal.pendingOperationAcks = exoPlayerImplInternal.pendingOperationAcks - info.operationAcks
                if (info.positionDiscontinuity) {
                    exoPlayerImplInternal.pendingDiscontinuityReason = info.discontinuityReason
                    exoPlayerImplInternal.pendingDiscontinuity = true
                }
                if (info.hasPlayWhenReadyChangeReason) {
                    exoPlayerImplInternal.pendingPlayWhenReadyChangeReason = info.playWhenReadyChangeReason
                }
                if (exoPlayerImplInternal.pendingOperationAcks == 0) {
                    val timeline = info.playbackInfo.timeline
                    // Going from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and the masking position to 0.
                    if (!exoPlayerImplInternal.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        exoPlayerImplInternal.maskingWindowIndex = -1
                        exoPlayerImplInternal.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // Child timelines are assigned to the media source holders by index.
                        // checkState is given the size comparison before any holder is changed.
                        val list = (timeline as SinglePeriodTimeline).timelines.asList()
                        Assertions.checkState(list.size == exoPlayerImplInternal.mediaSourceHolders.size)
                        val arr = list.iterator()
                        var i = 0
                        while (arr.hasNext()) {
                            (exoPlayerImplInternal.mediaSourceHolders.get(i) as PeriodInfo).timeline = arr.next() as Timeline
                            i++
                        }
                    }
                    var reportDiscontinuity = true
                    // -9223372036854775807L marks an unset time.
                    val discontinuityWindowStartPositionUs: Long
                    // A pending discontinuity is suppressed when the new info has the same period
                    // id and its requested position equals the current discontinuity position.
                    // Otherwise the reported position is the requested position. For a non-ad
                    // period in a non-empty timeline, the period's offset in its window is added:
                    // a request of 5,000,000 us with positionInWindowUs 1,000,000 reports
                    // 6,000,000.
                    if (exoPlayerImplInternal.pendingDiscontinuity) {
                        if (info.playbackInfo.periodId == exoPlayerImplInternal.playbackInfo.periodId &&
                            info.playbackInfo.requestedPositionUs == exoPlayerImplInternal.playbackInfo.discontinuityPositionUs
                        ) {
                            reportDiscontinuity = false
                        }
                        if (reportDiscontinuity) {
                            if (!timeline.isEmpty() && !info.playbackInfo.periodId.isAd()) {
                                val newPlaybackInfo = info.playbackInfo
                                val periodId = newPlaybackInfo.periodId
                                val requestedPositionUs = newPlaybackInfo.requestedPositionUs
                                val periodUid = periodId.periodUid
                                val period = exoPlayerImplInternal.period
                                // The return value is ignored. positionInWindowUs is read from the
                                // reused period object on the next line.
                                timeline.getPeriodByUid(periodUid, period)
                                discontinuityWindowStartPositionUs = requestedPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityWindowStartPositionUs = info.playbackInfo.requestedPositionUs
                            }
                        } else {
                            discontinuityWindowStartPositionUs = -9223372036854775807L
                        }
                    } else {
                        reportDiscontinuity = false
                        discontinuityWindowStartPositionUs = -9223372036854775807L
                    }
                    // The latch is cleared before the update is applied, so the next batch of acks
                    // starts without a stale discontinuity.
                    exoPlayerImplInternal.pendingDiscontinuity = false
                    exoPlayerImplInternal.updatePlaybackInfo(
                        info.playbackInfo,
                        1,
                        exoPlayerImplInternal.pendingPlayWhenReadyChangeReason,
                        false,
                        reportDiscontinuity,
                        exoPlayerImplInternal.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }
            15 -> {
                val message = data as HandlerMessage
                try {
                    // Waits for any holder of the message's lock before delivering it.
                    synchronized(message) {}
                    // The finally block marks the message as processed whether or not
                    // handleMessage throws. An ExoPlaybackException is logged and then rethrown
                    // wrapped in a RuntimeException.
                    try {
                        message.target.handleMessage(message.messageType, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    Assertions.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            // The flag is cleared before the runnable runs. The runnable therefore sees false, and
            // any re-set it makes is not overwritten afterwards.
            16 -> {
                (type as FlagHolder).flag.set(false)
                (data as Runnable).run()
            }
            17 -> {
                val constraintTrackingWorker = type as ConstraintTrackingWorker
                val signal = data as CompletionSignal
                synchronized(constraintTrackingWorker.b) {
                    if (constraintTrackingWorker.c) {
                        constraintTrackingWorker.d.set(p_2())
                    } else {
                        constraintTrackingWorker.d.setFuture(signal)
                    }
                }
            }
            18 -> {
                val cardBinding = type as CardBinding
                val lockHolder = data as LockHolder
                // Waits for any holder of the counters' lock before reporting.
                synchronized(lockHolder) {}
                // The event time comes from the period tracker's current period id at the moment
                // this runs, not when the task was posted.
                val controller = cardBinding.listener as PlaybackController
                val analytics = controller.player.analytics
                analytics.sendEvent(
                    analytics.createEventTime(analytics.periodTracker.currentPeriodId as LambdaHolder),
                    1013,
                    ListenerEvent(0)
                )
            }
            19 -> {
                // The finally block runs even if flush or release throws. It reopens the resource
                // holder and decrements the static pending count under releaseLock. The release
                // that brings the count to 0 shuts down the shared executor and leaves it null.
                val audioTrack = type as AudioTrack
                val audioResourceHolder = data as AudioResourceHolder
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    audioResourceHolder.open()
                    synchronized(AudioTrackReleaser.releaseLock) {
                        AudioTrackReleaser.pendingReleaseCount -= 1
                        if (AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }
            20 -> {
                // The current value is read and passed to the consumer on whichever thread runs
                // this task.
                val volumeSource = type as VolumeSource
                val intConsumer = data as IntConsumer
                intConsumer.accept(volumeSource.currentValue())
            }
            21 -> {
                // The audio manager is stored in the static holder before open() is called on the
                // resource holder. It is stored as null if the service lookup yields null.
                val context = type as Context
                AudioManagerHolder.audioManager = context.getSystemService("audio") as AudioManager?
                (data as AudioResourceHolder).open()
            }
            22 -> VastElementView.g(type as VastElementView?, data as String?)
            23 -> InMobiBanner.a(type as InMobiBanner?, data as Supplier?)
            24 -> {
                // The new value is stored first. Only a change, compared with equals, sends the
                // session id to renderers 1 and 2 and emits an event, so setting the same id again
                // does nothing more.
                val expandableItemHolder = type as ExpandableItemHolder
                val newValue = data
                val oldValue = expandableItemHolder.value
                expandableItemHolder.value = newValue
                if (oldValue != newValue) {
                    val listener = expandableItemHolder.listener as AudioSessionListener
                    oldValue as Int
                    val audioSessionId = newValue as Int
                    val player = listener.player
                    // The player checks its application thread before any renderer message is
                    // sent.
                    player.verifyApplicationThread()
                    player.sendRendererMessage(1, 10, audioSessionId)
                    player.sendRendererMessage(2, 10, audioSessionId)
                    player.listeners.sendEvent(21, IntEvent(audioSessionId, 4))
                }
            }
            25 -> {
                // A d_2 receiver built from the monitor is registered on the given context for
                // connectivity-change broadcasts.
                val networkMonitor = type as NetworkMonitor
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                (data as Context).registerReceiver(d_2(networkMonitor, 5), intentFilter)
            }
            26 -> {
                // A missing connectivity manager, or a SecurityException while reading the active
                // network, gives code 0. No active network, or one that is not connected, gives
                // code 1.
                val networkMonitor = ((type as d_2).b as NetworkMonitor)
                val context = data as Context
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active connection to a network type code.
                val networkType = run {
                    if (connectivityManager == null) {
                        return@run 0
                    }
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        return@run 1
                    }
                    // Types 0, 4 and 5 are resolved by subtype; other types map directly. For
                    // example, type 0 with subtype 13 gives 5, type 1 gives 2, and an unlisted
                    // type gives 8.
                    when (activeNetworkInfo.type) {
                        0, 4, 5 -> when (activeNetworkInfo.subtype) {
                            // Subtype 20 gives 9 only when sdkInt is at least 29, and 0 otherwise.
                            20 -> if (NetworkUtils.sdkInt >= 29) 9 else 0
                            13 -> 5
                            1, 2 -> 3
                            18 -> 2
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                            else -> 6
                        }
                        1 -> 2
                        6 -> 5
                        9 -> 7
                        else -> 8
                    }
                }
                // Below API 31, or for any code other than 5, the code is passed straight to the
                // monitor. Otherwise a telephony callback is registered on the monitor's executor
                // and immediately unregistered. If that throws a RuntimeException, the code 5 is
                // reported directly.
                if (NetworkUtils.sdkInt < 31 || networkType != 5) {
                    networkMonitor.updateNetworkType(networkType)
                } else {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = DispatchPolicyStrategy(networkMonitor, 1)
                        telephonyManager.registerTelephonyCallback(networkMonitor.executor as Executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        networkMonitor.updateNetworkType(5)
                    }
                }
            }
            27 -> AppBackgroundAwareHandler.b(type as AppBackgroundAwareHandler?, data as Runnable?)
            28 -> {
                // The config entry is rescheduled at the highest priority with 1 as the second
                // argument. Only SQLException is caught here.
                val configLoader = type as ConfigLoader
                try {
                    val entry = (configLoader.globalConfig.a as DatabaseEntry).withPriority(Priority.HIGHEST)
                    Database.getInstance().scheduler.schedule(entry, 1)
                } catch (e: SQLException) {
                    // Ignored: the latch is released either way.
                }
                (data as CountDownLatch).countDown()
            }
            else -> D1_2.a(type as Context?, data as D1_2?)
        }
    }
}
