/*
 * Runs one of many queued actions chosen by an integer kind, using four untyped argument slots
 * that each branch casts to the types it needs. Kinds 0 through 26 each have their own branch, and
 * any other value falls to the event-prediction branch at the end. Several branches do their work
 * inline: event scheduling, audio track release, overlay layout, URL opening, Mintegral init, HTML
 * ad loading and download errors. The rest pass the slots straight to a static method. Shared
 * state is limited to the release counter and executor in ExecutorHolder and the SDK instance in
 * MintegralMediationAdapter.c.
 */
package ads.task.dispatch

import Ab.BackgroundTask
import E6.EventQueue
import Ef.AdSession
import Ef.WebAdSession
import F5.CrashTracker
import Ff.AdError2
import G3.AdFormParams
import Gg.LazyHolder
import K6.BooleanResultRunnable
import Ld.ErrorReporter
import Mf.AdUrlCallback
import Mf.MainThreadPoster
import Mf.UrlDecoder
import Mf.UrlUtils
import P9.CallbackRunnable
import P9.LazyCallable
import S0.ConstraintSet
import Td.AudioHandle
import Td.ExecutorHolder
import c2.InitListenerAdapter
import app.search.ContainerBinding
import ec.DownloadError
import ec.DownloadErrorHandler
import g4.AdContainerRenderer
import if_.HtmlAdFormHost
import m9.PlaybackListener
import u6.TaskCallback
import vd.HtmlAdContent
import vd.HtmlAdView
import v6.EventEncoder
import w5.EventTaskType
import w5.PredictionEngine
import x6.DatabaseEntry
import x6.EventPayload
import z5.EventPredictor
import z5.PredictionLogger
import z5.PredictionModel
import androidx.constraintlayout.widget.ConstraintLayout
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d2_2
import com.applovin.impl.e2_2
import com.applovin.impl.f1_2
import com.applovin.impl.k0_2
import com.applovin.impl.n2_2
import com.applovin.impl.r1
import com.applovin.impl.t2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.k
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinAd
import com.facebook.q_2
import com.facebook.internal.L_2
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.tonyodev.fetch2.Download
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import kotlin.jvm.internal.B_2
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The meaning of first through fourth depends entirely on kind, so a creator must fill the slots
 * in the order the matching branch casts them. A slot of the wrong type fails with
 * ClassCastException only when run() executes, not when the object is built.
 */
class DispatchRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int): Runnable {
    override fun run() {
        // Each branch finishes without falling through, so exactly one action runs per call.
        when (kind) {
            0 -> {
                val transportContext = second as DatabaseEntry
                val callback = third as TaskCallback
                val event = fourth as EventPayload
                val scheduler = first as AdMobListener
                val logger = AdMobListener.logger
                try {
                    // Looks up the backend by the entry's backend name. A missing backend is
                    // reported to the callback as an IllegalArgumentException rather than thrown.
                    val backend = scheduler.backendRegistry.get(transportContext.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + transportContext.backendName + "' is not registered"
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        // The event is encoded before the DispatchTask (kind 0) is built, and
                        // onComplete(null) is reached only if encoding and runCritical both return
                        // normally.
                        val encoded = (backend as EventEncoder).encode(event)
                        val sink = scheduler.eventSink
                        val task = DispatchTask(scheduler, transportContext, encoded, 0)
                        (sink as EventQueue).runCritical(task)
                        callback.onComplete(null)
                    }
                } catch (e: Exception) {
                    // Any exception from lookup, encoding or scheduling is logged and passed to
                    // the callback, so the caller always hears back through onComplete.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onComplete(e)
                }
            }
            // Forwards the four slots in order, as a context, an init listener, a string and a
            // JSONObject.
            1 -> InMobiSdk.a(first as android.content.Context, second as com.inmobi.sdk.SdkInitializationListener, third as String, fourth as JSONObject)
            2 -> {
                val audioTrack = first as AudioTrack
                val listener = second as PlaybackListener?
                val handler = third as Handler?
                val audioHandle = fourth as AudioHandle?
                try {
                    // The finally block below runs even if flush or release throws, so the pending
                    // count is always decremented.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener is notified only when one was given and the handler's looper
                    // thread is still alive. The notification is posted as CallbackRunnable kind
                    // 29 with the audio handle.
                    if (listener != null && handler!!.looper.thread.isAlive) {
                        handler.post(CallbackRunnable(29, listener, audioHandle))
                    }
                    // The shared release executor is shut down once the last pending release finishes
                    synchronized(ExecutorHolder.releaseLock) {
                        // With two releases pending, the first brings the count to 1 and leaves
                        // the executor running. The second brings it to 0, shuts the executor down
                        // and nulls the holder field.
                        if (--ExecutorHolder.pendingReleaseCount == 0) {
                            ExecutorHolder.releaseExecutor.shutdown()
                            ExecutorHolder.releaseExecutor = null
                        }
                    }
                }
            }
            3 -> {
                val anchor = first as View
                // A detached anchor leaves the layout untouched, so the whole branch is a no-op.
                if (anchor.isAttachedToWindow) {
                    val constraintSet = ConstraintSet()
                    val layout = second as ConstraintLayout
                    // Starting from a clone of the layout keeps the constraints of every other
                    // child as they are.
                    constraintSet.cloneFrom(layout)
                    val overlay: View = fourth as ConstraintLayout
                    val id = overlay.id
                    val anchorId = anchor.id
                    // Dropping the overlay's old entry and setting both dimensions to 0 means its
                    // size comes only from the four connections below.
                    constraintSet.constraints.remove(Integer.valueOf(id))
                    constraintSet.constrainWidth(id, 0)
                    constraintSet.getConstraint(id).layout.height = 0
                    // Pin the overlay to all four edges of the anchor view
                    constraintSet.connect(id, 6, anchorId, 6)
                    constraintSet.connect(id, 7, anchorId, 7)
                    constraintSet.connect(id, 3, anchorId, 3)
                    constraintSet.connect(id, 4, anchorId, 4)
                    // After applying, the stored set is cleared and a layout pass is requested so
                    // the new constraints take effect.
                    constraintSet.applyTo(layout)
                    layout.setConstraintSet(null)
                    layout.requestLayout()
                    // bringChildToFront moves a child to the end of the drawing order, so calling
                    // it for the anchor last leaves the anchor drawn above the overlay.
                    layout.bringChildToFront(overlay)
                    layout.bringChildToFront(anchor)
                }
            }
            // Kinds 4 through 21 pass the slots to a static method in slot order, except where a
            // branch notes otherwise.
            4 -> e2_2.b(first as e2_2, second as String, third as d2_2, fourth as JSONObject)
            5 -> f1_2.c(first as f1_2, second as com.applovin.impl.adview.a_2, third as android.app.Activity, fourth as android.net.Uri)
            6 -> f1_2.d(first as f1_2, second as AppLovinNativeAdImpl, third as android.app.Activity, fourth as android.net.Uri)
            7 -> com.applovin.impl.j_2.a(first as com.applovin.impl.j_2, second as com.applovin.impl.j_2.b_2, third as String, fourth as String)
            8 -> MaxFullscreenAdImpl.p(first as MaxFullscreenAdImpl, second as android.app.Activity, third as android.content.Context, fourth as com.applovin.impl.i_2)
            9 -> MaxFullscreenAdImpl.d(first as MaxFullscreenAdImpl, second as String, third as String, fourth as android.app.Activity)
            // Passes the slots in the order first, third, fourth, second.
            10 -> n2_2.c(first as n2_2, third as android.app.Activity, fourth as AppLovinFullscreenAdViewObserver, second as android.view.ViewGroup)
            // Passes the slots in the order third, fourth, first, second.
            11 -> com.applovin.impl.privacy.cmp.a_2.d(third as k0_2, fourth as com.applovin.impl.privacy.cmp.a_2.a_3, first as com.applovin.impl.privacy.cmp.a_2, second as FormError)
            12 -> r1.e(first as r1, second as String, third as String, fourth as Throwable)
            13 -> EventServiceImpl.b(first as EventServiceImpl, second as String, third as Map<*, *>, fourth as Map<*, *>)
            14 -> com.applovin.impl.sdk.c_2.b(first as com.applovin.impl.sdk.c_2, second as File, third as com.applovin.impl.sdk.c_2.c_3, fourth as com.applovin.impl.sdk.c_2.a_2)
            15 -> ImageViewUtils.d(first as String, second as k, third as ImageView, fourth as Uri)
            16 -> t2.C(first as AppLovinAdViewEventListener, second as AppLovinAd, third as AppLovinAdView, fourth as AppLovinAdViewDisplayErrorCode)
            17 -> LinkHandler.d(first as LinkHandler, second as String, third as Runnable, fourth as Runnable)
            18 -> SmaatoSdkRepository.i(first as SmaatoSdkRepository, second as Consumer<*>, third as SomaAdRequest, fourth as Consumer<*>)
            19 -> VungleInitializer.a(first as VungleInitializer, second as android.content.Context, third as String, fourth as LazyHolder)
            20 -> `BaseAdLoader$assetDownloadListener$1`.a(first as File, second as `BaseAdLoader$assetDownloadListener$1`, third as DownloadRequest, fourth as BaseAdLoader)
            21 -> `BaseAdLoader$assetDownloadListener$1`.c(first as DownloadRequest, second as BaseAdLoader, third as `BaseAdLoader$assetDownloadListener$1`, fourth as AssetDownloadListener.DownloadError)
            // The first slot is unused here. Every failure path reports false through the callback
            // instead of throwing.
            22 -> {
                val uri = third as Uri
                val context = second as Context
                var url = uri.toString()
                val callback = fourth as AdUrlCallback
                if (!url.isNullOrEmpty()) {
                    val applicationContext = context.applicationContext
                    // An empty original URL or an empty decoded result both end in execute(false).
                    val decodedUrl = UrlDecoder.decode(url)
                    if (!decodedUrl.isNullOrEmpty()) {
                        val decodedUri = UrlUtils.parseUri(decodedUrl)
                        // Flags are carried in the "bmcp" query parameter, separated by "_"
                        val flags: Set<String> = if (decodedUri == null) {
                            emptySet()
                        } else {
                            val queryParameter = decodedUri.getQueryParameter("bmcp")
                            (queryParameter ?: "").split("_").filterNot { it.isBlank() }.toSet()
                        }
                        // The flags are read from the decoded URL, but the lraw path opens the
                        // original, undecoded URL.
                        if (flags.contains("lraw")) {
                            if (flags.contains("rcp")) {
                                val rawUri = UrlUtils.parseUri(url)
                                if (rawUri != null) {
                                    // Rebuild the URL without the "bmcp" parameter
                                    val removedNames = setOf("bmcp")
                                    // Only bmcp is dropped, and each other name keeps all its
                                    // values. Names come in order of first appearance, so
                                    // ?a=1&b=3&a=2&bmcp=x becomes ?a=1&a=2&b=3.
                                    val builder = rawUri.buildUpon().clearQuery()
                                    for (name in rawUri.queryParameterNames) {
                                        if (!removedNames.contains(name)) {
                                            for (value in rawUri.getQueryParameters(name)) {
                                                builder.appendQueryParameter(name, value)
                                            }
                                        }
                                    }
                                    url = builder.build().toString()
                                }
                            }
                            // If neither the original nor the rebuilt URL parses, the callback
                            // gets false and no activity is started.
                            val targetUri = UrlUtils.parseUri(url)
                            if (targetUri == null) {
                                callback.execute(false)
                            } else {
                                // If startActivity throws, for example when no activity can handle
                                // the URI, the failure is caught and reported as false.
                                val result = runCatching {
                                    val intent = Intent("android.intent.action.VIEW", targetUri)
                                    // FLAG_ACTIVITY_NEW_TASK
                                    intent.flags = 268435456
                                    context.startActivity(intent)
                                    callback.execute(true)
                                }
                                if (result.exceptionOrNull() != null) {
                                    callback.execute(false)
                                }
                            }
                        } else if (UrlUtils.isHttpUrl(decodedUrl)) {
                            // Each HTTP URL gets its own single-thread executor. shutdown() still
                            // lets the already submitted BackgroundTask (kind 7), which holds the
                            // callback, run to completion.
                            val executor = Executors.newSingleThreadExecutor()
                            executor.execute(BackgroundTask(applicationContext, decodedUrl, callback, 7))
                            executor.shutdown()
                        } else {
                            // A non-HTTP URL is opened on the current thread, and its boolean
                            // result is posted to the callback through MainThreadPoster.
                            val opened = UrlUtils.openUrl(applicationContext, decodedUrl)
                            MainThreadPoster.post(BooleanResultRunnable(callback, opened, 2))
                        }
                    } else {
                        callback.execute(false)
                    }
                } else {
                    callback.execute(false)
                }
            }
            23 -> {
                // Uses the shared SDK instance from the adapter's static field. Context and
                // callback are wrapped in InitListenerAdapter kind 11 to form the init listener.
                val mBridgeSdk = MintegralMediationAdapter.c
                val callback = fourth as InitializationCompleteCallback
                val context = third as Context
                val listener = InitListenerAdapter(11, context, callback)
                // The second slot must be a map from string to string; the cast is unchecked, so a
                // wrong element type fails only later.
                @Suppress("UNCHECKED_CAST")
                val configuration = second as Map<String, String>
                mBridgeSdk.init(configuration, context, listener)
            }
            24 -> {
                val content = second as HtmlAdContent
                val placementId = third as String?
                val host = first as HtmlAdFormHost
                // The session may be null, and the web view is registered with it only when it is
                // present.
                val session: AdSession? = host.session as WebAdSession?
                val html = fourth as String?
                try {
                    val context = host.context
                    val items = host.getItems()
                    // The value 1000 goes to HtmlAdView as its sixth constructor argument.
                    val timeoutMs: Long = 1000L
                    val listener = host.adFormListener
                    val widget = host.adWidget
                    // The params object gathers the host, its listener, its widget and the session
                    // for the ad view.
                    val params = AdFormParams()
                    params.htmlAdForm = host
                    params.adFormListener = listener
                    params.widget = widget
                    params.session = session
                    val adView = HtmlAdView(context, content, placementId, null, items, timeoutMs, params)
                    adView.loadHtml(html)
                    if (session != null) {
                        session.registerWebView(adView.webView)
                    }
                    // host.adView is set only after loading succeeds. Any throwable is reported,
                    // then passed to onLoadFailed with its message, or "Unknown error" when the
                    // message is null.
                    host.adView = adView
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    val message = e.message
                    val errorMessage = message ?: "Unknown error"
                    host.onLoadFailed(AdError2(errorMessage))
                }
            }
            25 -> {
                // The fourth slot may be null, meaning the error came with no exception.
                val download = second as Download
                val error = third as DownloadError
                (first as DownloadErrorHandler).handleError(download, error, fourth as Exception?)
            }
            // Passes the slots in the order second, third, fourth, first.
            26 -> AdContainerRenderer.renderInto(second as B_2, third as LazyCallable, fourth as ContainerBinding, first as FrameLayout)
            else -> {
                // Any kind outside 0 through 26 lands here. The first and fourth slots may be
                // null.
                val viewData = first as JSONObject?
                val buttonText = second as String
                val predictor = third as EventPredictor
                val pathId = fourth as String?
                if (!CrashTracker.isCrashing(EventPredictor::class.java)) {
                    try {
                        try {
                            // The string is lowercased with the default locale before it feeds
                            // both feature builders.
                            val appName = (L_2.l(q_2.a()) as String).lowercase(Locale.getDefault())
                            val denseFeatures = PredictionModel.getDenseFeatures(appName, viewData)
                            val textFeature = PredictionModel.getTextFeatures(buttonText, predictor.activityName, appName)
                            // Null dense features or a null prediction result end the branch
                            // silently. Otherwise only the first prediction is used.
                            if (denseFeatures != null) {
                                val predictions = PredictionEngine.predict(EventTaskType.MTML_APP_EVENT_PREDICTION, arrayOf(denseFeatures), arrayOf(textFeature))
                                if (predictions != null) {
                                    val predictedEvent = predictions[0]
                                    PredictionLogger.logPrediction(pathId, predictedEvent)
                                    // Every prediction is logged with the path id, but only a
                                    // result other than "other" is cached with the button text and
                                    // features.
                                    if (predictedEvent != "other") {
                                        PredictionModel.cacheResult(predictedEvent, buttonText, denseFeatures)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Prediction failures are ignored
                        }
                    } catch (t: Throwable) {
                        // Ordinary exceptions are swallowed by the inner catch, so only other
                        // throwables, such as Errors, reach CrashTracker.
                        CrashTracker.handleThrowable(EventPredictor::class.java, t)
                    }
                }
            }
        }
    }
}
