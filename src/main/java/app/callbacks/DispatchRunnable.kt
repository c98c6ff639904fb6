package app.callbacks

import ads.AdLoadListener
import ads.AdLoadState
import ads.BannerAdBase
import ads.LoadRequest
import ads.LoaderRegistry
import app.background.MaintenanceTask
import capture.ScreenRecorder
import app.centercontroller.CenterControllerUtils
import centercontroller.VisibilityTracker
import checks.Conditions
import collect.ResultList
import collect.ResultProvider
import common.R
import common.ScreenUtils
import compat.SurfaceSyncCompat
import crash.CrashReporter
import events.EventKey
import functions.Action
import functions.ResultHandler
import graphics.TransactionFactory
import holders.CallHolder
import holders.ValueHolder
import http.CallCallback
import http.ExecutorCall
import http.HttpResponse
import images.ImageLoadSpec
import keys.KeyHolder
import lambdas.IndexedConsumer
import launch.AdUrlCallback
import launch.MainThreadPoster
import launch.PackageChecker
import logging.DebugLog
import logs.AdError2
import media.MediaAnalyticsCollector
import media.SurfaceTransactions
import mediacore.MediaPeriodInfo
import mediaid.LambdaHolder
import mediaplayer.MediaDispatcher
import mediaplayer.ViewStateHost
import mediasource.AdKey
import mediasource.AdListener2
import mediasource.EventDispatcher
import player.CacheController
import player.PeriodInfo
import player.PlayerComponents
import player.PlayerImpl
import queue.AdmConfigSearchBinding
import runnables.BooleanResultRunnable
import sessions.AdSessionProvider
import tasks.AsyncCall
import tasks.TaskContinuation
import text.ResultKt
import uploads.UploadCallback
import uploads.UploadTask
import vast.FlagHolder
import videoanalytics.SyncTask
import videocore.VideoPeriod
import videoplayer.VideoDispatcher
import videoplayer.VideoPlayerImpl
import videosource.ExpiryItem
import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.projection.MediaProjection
import android.net.Uri
import android.os.Handler
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.imageview.ShapeableImageView
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Dk
import com.inmobi.media.Ok
import com.inmobi.media.bo
import com.inmobi.media.ci
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.ja_2
import com.inmobi.media.l1_2
import com.inmobi.media.la_2
import com.inmobi.media.tj
import com.inmobi.media.va
import com.inmobi.media.vo
import com.inmobi.media.wj
import com.inmobi.media.y3_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl
import io.bidmachine.AdsFormat
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import net.pubnative.lite.sdk.viewability.baseom.BaseViewabilityManager
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions; [caseId] selects the action,
 * [owner], [argFirst] and [argSecond] carry its receiver and arguments.
 */
class DispatchRunnable : Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 each have their own branch, and any other value
     * falls to the final else branch, which loads a banner.
     */
    @JvmField
    val caseId: Int
    @JvmField
    val owner: Any?
    @JvmField
    val argFirst: Any?
    @JvmField
    val argSecond: Any?

    constructor(pGAMBanner: BannerAdBase?, context: Context?, adLoadListener: AdLoadListener?) {
        // The fixed value 29 matches no explicit branch, so run() takes the else branch. The
        // context goes into argSecond and the listener into argFirst, which is the order that
        // branch reads them in.
        this.caseId = 29
        this.owner = pGAMBanner
        this.argSecond = context
        this.argFirst = adLoadListener
    }

    /**
     * The parameter order differs from the storage order: context lands in argSecond and first in
     * argFirst. Branches that read argSecond as a Context, such as 7 and 25, expect this slot
     * layout.
     */
    constructor(context: Context?, owner: Any?, first: Any?, caseId: Int) {
        this.caseId = caseId
        this.argSecond = context
        this.owner = owner
        this.argFirst = first
    }

    /**
     * Stores the three slots in the order given, with no reordering.
     */
    constructor(owner: Any?, first: Any?, second: Any?, caseId: Int) {
        this.caseId = caseId
        this.owner = owner
        this.argFirst = first
        this.argSecond = second
    }

    /**
     * Each branch casts the slots to the types it expects. A non-null cast on a mismatched or null
     * slot throws when run() executes, not when the runnable is built. Nullable casts pass null
     * straight on to the callee.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                // argFirst holds the view and argSecond the context; both are handed with the
                // owner to the presenter's static helper.
                val view = argFirst as View?
                val context = argSecond as Context?
                MraidPresenterImpl.k(owner as MraidPresenterImpl?, view, context)
            }
            1 -> {
                // argSecond is passed on uncast, so any value type reaches the helper along with
                // the string key from argFirst.
                val value = argSecond
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.a(
                    owner as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2?,
                    argFirst as String?,
                    value
                )
            }
            // The clear happens on this thread before the post. The posted runnable therefore
            // always runs after the provider's entries have been emptied.
            2 -> {
                (owner as AdSessionProvider).entries.clear()
                (argFirst as Handler).post(argSecond as Runnable)
            }
            3 -> {
                val application = argFirst as Application?
                val key = argSecond as String?
                BaseViewabilityManager.a(owner as BaseViewabilityManager?, application, key)
            }
            4 -> {
                // Queue rebuild. The provider's list replaces the tracker queue, the head and
                // reading entries are set from it, the current entry is resolved only if it is
                // missing, and then the timelines are refreshed.
                val dispatcher = owner as CacheController
                val list = (argFirst as ResultProvider).build()
                val collector = dispatcher.collector
                val player = collector.player
                val tracker = collector.queueTracker
                // The tracker keeps a copy made by ResultList.copyOf rather than the built list
                // itself.
                tracker.queue = ResultList.copyOf(list)
                // With an empty list, playing and reading keep their previous values. argSecond is
                // only cast non-null inside this block, so a null reading throws only when the
                // list has items. For example, a list [A, B] with argSecond R gives playing A and
                // reading R.
                if (!list.isEmpty()) {
                    tracker.playing = list[0] as LambdaHolder?
                    val reading = argSecond as LambdaHolder
                    tracker.reading = reading
                }
                // An existing current entry is never replaced here. Only a null one is resolved,
                // from the player, the new queue, the playing head and the stored period.
                if (tracker.current as LambdaHolder? == null) {
                    tracker.current = AdmConfigSearchBinding.resolveCurrent(
                        player,
                        tracker.queue as ResultList?,
                        tracker.playing as LambdaHolder?,
                        tracker.period as PeriodInfo?
                    )
                }
                // This runs last so the timeline update sees the queue, playing, reading and
                // current values set above.
                tracker.updateTimelines((player as PlayerImpl).currentTimeline())
            }
            // Calls the async callable and chains a TaskContinuation that holds the completion
            // source onto the resulting task, run on the given executor.
            5 -> {
                val callable = owner as AsyncCall?
                val executor = argFirst as ExecutorService?
                @Suppress("UNCHECKED_CAST")
                val source = argSecond as TaskCompletionSource<Any?>?
                try {
                    // A null callable or executor throws NullPointerException inside this try. It
                    // is caught like any exception thrown by call(), and the source's task fails
                    // with it.
                    @Suppress("UNCHECKED_CAST")
                    (callable!!.call() as Task<Any?>).continueWith(executor!!, TaskContinuation(2, source))
                } catch (e: Exception) {
                    // If call() throws before any task exists, nothing else would set the source,
                    // so the failure is recorded on it here.
                    source!!.setException(e)
                }
            }
            6 -> {
                // The active flag is cleared before the callback and the log, so anything they
                // trigger already sees it as false.
                val flagHolder = owner as FlagHolder
                flagHolder.active.set(false)
                val consumer = IndexedConsumer(15)
                // The runnable is handed to the consumer only when argFirst is non-null.
                Objects.onNotNull(argFirst as Runnable?, consumer)
                val domain = LogDomain.VAST
                // String concatenation turns a null URL into the text null rather than throwing.
                val s = "Seems to be an invalid URL: " + (argSecond as String?)
                flagHolder.logger.error(domain, s)
            }
            7 -> {
                val context = argSecond as Context?
                val normalized = ResultKt.normalize(owner as String?)
                val callback = argFirst as AdUrlCallback?
                val available = PackageChecker.check(context, normalized)
                // The availability check runs on the thread executing this runnable. Only the
                // delivery of the boolean result to the callback goes through MainThreadPoster.
                MainThreadPoster.post(BooleanResultRunnable(callback, available, 2))
            }
            // Cases 8 to 16 only cast the slots and call a static helper with owner as the first
            // argument. Which slot supplies each following argument differs per case. For example,
            // case 11 passes argFirst and then the Activity from argSecond.
            8 -> {
                val dk = argFirst as Dk?
                val status = argSecond as InMobiAdRequestStatus?
                Dk.a(owner as l1_2?, dk, status)
            }
            9 -> {
                val json = argFirst as JSONObject?
                val error = argSecond as Error?
                Ok.b(owner as InMobiUnifiedIdInterface?, json, error)
            }
            10 -> {
                val cache = argFirst as bo?
                val context = argSecond as Context?
                bo.a(owner as AdConfig.WebAssetCacheConfig?, cache, context)
            }
            11 -> {
                val activity = argSecond as Activity?
                ja_2.a(owner as ja_2?, argFirst as la_2?, activity)
            }
            12 -> {
                val target = argFirst as ci?
                val context = argSecond as Context?
                ja_2.a(owner as ja_2?, target, context)
            }
            13 -> {
                val action = argFirst as Action?
                val handler = argSecond as ResultHandler?
                l1_2.a(owner as l1_2?, action, handler)
            }
            14 -> {
                val imageView = argFirst as ImageView?
                val spec = argSecond as ImageLoadSpec?
                tj.a(owner as wj?, imageView, spec)
            }
            15 -> {
                val item = argFirst as va?
                val value = argSecond as String?
                va.a(owner as ci?, item, value)
            }
            16 -> {
                val container = argFirst as ViewGroup?
                val item = argSecond as vo?
                y3_2.a(owner as y3_2?, container, item)
            }
            17 -> {
                // Same rebuild steps as case 4, with AdKey entries, locateCurrent, a
                // MediaPeriodInfo period and refreshTimelines.
                val dispatcher = owner as MediaDispatcher
                val list = (argFirst as ResultProvider).build()
                val collector = dispatcher.collector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.queue = ResultList.copyOf(list)
                if (!list.isEmpty()) {
                    tracker.playing = list[0] as AdKey?
                    val reading = argSecond as AdKey
                    tracker.reading = reading
                }
                if (tracker.current as AdKey? == null) {
                    tracker.current = AdmConfigSearchBinding.locateCurrent(
                        player,
                        tracker.queue as ResultList?,
                        tracker.playing as AdKey?,
                        tracker.period as MediaPeriodInfo?
                    )
                }
                tracker.refreshTimelines((player as ViewStateHost).currentTimeline())
            }
            18 -> {
                // The analytics collector is reached through the ValueHolder's PlayerComponents. A
                // different value type there throws ClassCastException.
                val collector = ((owner as ValueHolder).value as PlayerComponents).analyticsCollector as MediaAnalyticsCollector
                // The pair's first element is passed as the Int index and its second as the AdKey,
                // together with the listener from argSecond.
                val pair = argFirst as Pair<*, *>
                collector.dispatchEvent(pair.first as Int?, pair.second as AdKey?, argSecond as AdListener2?)
            }
            19 -> {
                // Same rebuild steps as case 4, with ExpiryItem entries, selectCurrent, a
                // VideoPeriod and applyTimelines.
                val dispatcher = owner as VideoDispatcher
                val list = (argFirst as ResultProvider).build()
                val collector = dispatcher.collector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.queue = ResultList.copyOf(list)
                if (!list.isEmpty()) {
                    tracker.playing = list[0] as ExpiryItem?
                    val reading = argSecond as ExpiryItem
                    tracker.reading = reading
                }
                if (tracker.current as ExpiryItem? == null) {
                    tracker.current = AdmConfigSearchBinding.selectCurrent(
                        player,
                        tracker.queue as ResultList?,
                        tracker.playing as ExpiryItem?,
                        tracker.period as VideoPeriod?
                    )
                }
                tracker.applyTimelines((player as VideoPlayerImpl).currentTimeline())
            }
            20 -> {
                val call = (owner as CallHolder).call as ExecutorCall
                // Cancellation is checked at delivery time. A call canceled after its response
                // arrived still reports failure with an IOException whose message is Canceled, and
                // the response in argSecond is dropped.
                val canceled = call.delegate.isCanceled()
                val callback = argFirst as CallCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, argSecond as HttpResponse?)
                }
            }
            21 -> {
                // The throwable from argSecond goes to onFailure unchanged, and the call may be
                // null here.
                val call = (owner as CallHolder).call as ExecutorCall?
                (argFirst as CallCallback).onFailure(call, argSecond as Throwable?)
            }
            // The boolean ref is set before the view is detached and the action invoked, so the
            // action and any holder of the ref already see it as true.
            22 -> {
                (owner as Ref.BooleanRef).element = true
                VisibilityTracker.detach(argFirst as View?)
                (argSecond as Action).invoke()
            }
            23 -> {
                val imageView = owner as ShapeableImageView
                // A view that left the window before this ran is skipped, so no Glide request is
                // started for it.
                if (imageView.isAttachedToWindow) {
                    Glide.with(imageView)
                        .load(argFirst as String?)
                        .k((argSecond as KeyHolder).options())
                        .into(imageView)
                }
            }
            // Nothing happens when the SurfaceView has no root surface control.
            24 -> {
                val syncOwner = owner as com.smaato.sdk.core.remoteconfig.global.e_2
                val rootSurfaceControl = (argFirst as SurfaceView).rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val group = SurfaceSyncCompat.newGroup()
                    // The new sync group is stored on the owner before the surface control is
                    // added to it.
                    syncOwner.b = group
                    // The boolean result of adding the control with a MaintenanceTask is passed to
                    // Conditions.verify.
                    Conditions.verify(group.add(rootSurfaceControl, MaintenanceTask(2)))
                    (argSecond as SyncTask).run()
                    // The sync task runs first, and then a fresh transaction from
                    // TransactionFactory is applied to the root surface control.
                    SurfaceTransactions.apply(rootSurfaceControl, TransactionFactory.create())
                }
            }
            // Screen capture start: prepare the recorder, mirror the screen into its surface
            // through a virtual display, then start it. Whatever text sits in the message ref is
            // reported afterwards in every case.
            25 -> {
                val context = argSecond as Context?
                val projection = owner as MediaProjection?
                @Suppress("UNCHECKED_CAST")
                val message = argFirst as Ref.ObjectRef<Any?>?
                try {
                    ScreenRecorder.prepare(context)
                    val width = ScreenUtils.getScreenWidth()
                    val height = ScreenUtils.getScreenHeight()
                    // The recorder is read after prepare(), and its surface may be null if no
                    // recorder exists. The display is sized to the screen and uses the context's
                    // density.
                    val recorder = ScreenRecorder.recorder
                    ScreenRecorder.virtualDisplay = projection!!.createVirtualDisplay(
                        "ScreenCapture", width, height, context!!.resources.displayMetrics.densityDpi, 16,
                        recorder?.surface, null, null
                    )
                    val startedRecorder = ScreenRecorder.recorder
                    // The recorder is read again here, and start() is skipped when it is null.
                    startedRecorder?.start()
                } catch (e: Exception) {
                    // On any exception, the shared message ref receives the localized
                    // unknown_mistake text. The service, if present, stops itself and is then
                    // cleared.
                    val string = context!!.getString(R.string.unknown_mistake)
                    message!!.element = string
                    val service = ScreenRecorder.service
                    service?.stopSelf()
                    ScreenRecorder.service = null
                } finally {
                    // Runs on success as well. In that case the ref still holds whatever text it
                    // had before this runnable ran.
                    CenterControllerUtils.report(context, 0, message!!.element as String?)
                }
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val files: List<File> = (owner as UploadTask).fileProvider.fetchFilesFromUris(argFirst as ArrayList<Uri>?)
                val callback = argSecond as UploadCallback?
                if (callback != null) {
                    DebugLog.debug("Sending to callback success")
                    callback.internalSuccess(files)
                }
            }
            27 -> {
                val key = owner as EventKey
                // The key's index and id are sent together with the listener from argSecond to the
                // event dispatcher held in argFirst.
                val index = key.index
                val dispatcher = argFirst
                val listener = argSecond as AdListener2?
                (dispatcher as EventDispatcher).dispatch(index, key.id, listener)
            }
            28 -> {
                val registry = owner as LoaderRegistry
                // request.run() executes synchronously on this thread before any bookkeeping.
                val request = argFirst as LoadRequest
                val adsFormat = argSecond as AdsFormat?
                request.run()
                val adUnitId = request.adUnitId as String?
                synchronized(registry.lock) {
                    @Suppress("UNCHECKED_CAST")
                    val map = registry.loadingByFormat.get(adsFormat) as MutableMap<Any?, Any?>?
                    if (map != null) {
                        map.remove(adUnitId)
                    }
                }
            }
            else -> {
                // The state is set to Loading before load() is called. Any Throwable is recorded
                // with the crash reporter, logged, and reported to the listener as onLoadFailed. A
                // null banner raises a NullPointerException that takes this same path.
                val banner = owner as BannerAdBase?
                val context = argSecond as Context?
                val listener = argFirst as AdLoadListener?
                try {
                    banner!!.state = AdLoadState.Loading
                    banner.load(context, listener)
                } catch (th: Throwable) {
                    CrashReporter.record(th)
                    AdError2.e("Exception loading InternalGAM object", th)
                    listener!!.onLoadFailed()
                }
            }
        }
    }
}
