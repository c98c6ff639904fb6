/*
 * Reuses ten untyped fields for unrelated roles, chosen by the constructor: three constructors
 * only hold view references, one sets up an MRAID creative session and one sets up a download
 * manager. In the MRAID role, initMraid sends supports, state, placement type and current metrics
 * to the bridge as JavaScript calls, then collects the tracker's update and metrics flows in a
 * main-dispatcher scope. In the download role, download reuses the task for a repeated url and
 * output path under a shared lock, and fetch runs on the injected IO dispatcher. The methods cast
 * fields to the types the matching constructor stored, so they only work on an instance built that
 * way.
 */
package rendering

import L8.BannerBinding
import Mf.IoDispatcherHolder
import Rf.Logger
import Ub.PlayerControlsBinding
import Ub.SongInfoBinding
import Xh.MraidBridge
import ag.DownloadLogger
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.google.android.material.tabs.TabLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ForceOrientation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidPlacementType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.OrientationProperties
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.MetricsCollector
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.MraidSupport
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.UpdatesCollector
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.CreativeView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.EventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.FlowObserver
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import eh.DownloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.LinkedHashMap

// Depending on the constructor used, holds a set of view references, the state of an
// MRAID creative, or the state of a download manager.
class CreativeRenderer {
    /**
     * Each constructor gives these fields its own meaning, so a name says little about what a
     * field holds in a given role.
     */
    val context: Any?
    val container: Any?
    val bridgeView: Any?
    val scope: Any?
    val logger: Any?
    val lazyDispatcher: Any?
    var mraidState: Any?
    val lock: Any?
    val cache: Any?
    val stateFlow: Any?

    constructor(
        root: ViewGroup?,
        firstView: View?,
        secondView: View?,
        thirdView: View?,
        fourthView: View?,
        fifthView: View?,
        sixthView: View?,
        seventhView: View?,
        eighthView: View?,
        ninthView: View?
    ) {
        container = root
        bridgeView = firstView
        scope = secondView
        logger = thirdView
        context = fourthView
        lazyDispatcher = fifthView
        mraidState = sixthView
        lock = seventhView
        cache = eighthView
        stateFlow = ninthView
    }

    constructor(
        context: Context?,
        view: CreativeView?,
        eventHandler: EventHandler?
    ) {
        this.context = context
        container = view
        bridgeView = eventHandler
        // initMraid later launches its flow collectors in this scope as well, so that work runs on
        // the Android main dispatcher.
        scope = CoroutineScope(Dispatchers.Main)
        logger = MraidBridge(view, 21)
        lazyDispatcher = MraidSupport(context, this)
        mraidState = MraidState.Default
        lock = BannerBinding(view, context, scope as CoroutineScope)
        // cache and stateFlow refer to the same MutableStateFlow, so an update made through either
        // one is visible through the other.
        cache = MutableStateFlow(OrientationProperties(true, ForceOrientation.None))
        stateFlow = cache
    }

    constructor(
        context: Context,
        directory: File?,
        dispatchers: IoDispatcherHolder,
        logger: DownloadLogger?
    ) {
        val settings = DownloadSettings.DEFAULT
        container = directory
        bridgeView = settings
        scope = dispatchers
        this.logger = logger
        // Keeping the application context means this long-lived manager does not hold on to a
        // shorter-lived context.
        this.context = context.applicationContext
        // Reading .value a few lines below forces this Lazy during construction, while mraidState
        // stays deferred until something first reads it.
        lazyDispatcher = lazy(DownloadLazyInit(this, 1))
        mraidState = lazy(DownloadLazyInit(this, 0))
        lock = Any()
        // The map holds one DownloadHandle per url and path key, and download reads and writes it
        // only while holding lock.
        cache = LinkedHashMap<AdLoader2, DownloadHandle>()
        // stateFlow keeps the Job of the setup coroutine, launched on the injected dispatcher when
        // the instance is built.
        stateFlow = (lazyDispatcher as Lazy<CoroutineScope>).value.launch(
            dispatchers.dispatcher(),
            block = InitCoroutine(this, null)
        )
    }

    constructor(
        root: FrameLayout?,
        imageView: ImageView?,
        label: TextView?,
        iconView: ImageView?,
        extraIconView: ImageView?,
        controls: PlayerControlsBinding?,
        content: ConstraintLayout?,
        info: SongInfoBinding?,
        firstSeekBar: HorizontalSeekBarControlView?,
        overlay: FrameLayout?,
        valueText: TextView?,
        secondSeekBar: HorizontalSeekBarControlView?
    ) {
        container = root
        bridgeView = imageView
        scope = label
        logger = controls
        context = content
        lazyDispatcher = info
        mraidState = firstSeekBar
        lock = overlay
        cache = valueText
        stateFlow = secondSeekBar
    }

    constructor(
        root: ConstraintLayout?,
        adContainer: RelativeLayout?,
        bannerView: AdNewMediumBannerView?,
        firstImage: ImageView?,
        titleView: TextView?,
        secondImage: ImageView?,
        thirdImage: ImageView?,
        divider: View?,
        tabLayout: TabLayout?,
        toolbar: Toolbar?,
        viewPager: ViewPager2?
    ) {
        container = adContainer
        bridgeView = bannerView
        scope = firstImage
        logger = titleView
        context = secondImage
        lazyDispatcher = thirdImage
        mraidState = divider
        lock = tabLayout
        cache = toolbar
        stateFlow = viewPager
    }

    fun initMraid() {
        // State is reset to Default before it is sent, so each call announces the same starting
        // state.
        mraidState = MraidState.Default
        val bridge = logger as MraidBridge
        bridge.evaluateJs("mraidbridge.setSupports(false,false,false,false,true)")
        val state = mraidState as MraidState
        // JSONObject.quote wraps the value in double quotes and escapes it, so a value such as a"b
        // is sent as "a\"b", a valid JavaScript string literal.
        bridge.evaluateJs("mraidbridge.setState(" + JSONObject.quote(state.value) + ")")
        val placementType = MraidPlacementType.Interstitial
        bridge.evaluateJs("mraidbridge.setPlacementType(" + JSONObject.quote(placementType.value) + ")")
        val tracker = lock as BannerBinding
        // The current metrics snapshot is pushed before the collectors start, so the creative has
        // values before any update arrives.
        bridge.pushMetrics(tracker.metricsFlow.value.value)

        val updatesCollector = UpdatesCollector(this, null)
        val updatesObserver = FlowObserver(1, tracker.updatesFlow, updatesCollector)
        val coroutineScope = scope as CoroutineScope
        // These collectors run until coroutineScope is cancelled, and each call to initMraid
        // launches another pair.
        updatesObserver.launchIn(coroutineScope)
        val metricsCollector = MetricsCollector(this, null)
        FlowObserver(1, tracker.metricsFlow, metricsCollector).launchIn(coroutineScope)
    }

    fun download(url: String, outputFile: File, listener: DownloadListener?): DownloadHandle {
        // Holding the lock across the lookup and the insert stops two concurrent callers with the
        // same key from both missing and launching two jobs.
        synchronized(lock!!) {
            // The key combines url and output path: two calls with the same url and path share one
            // handle, while the same url saved to two paths starts two jobs.
            val cacheKey = AdLoader2(url, outputFile.path)
            val tasks = cache as MutableMap<AdLoader2, DownloadHandle>
            val cached = tasks[cacheKey]
            if (cached == null) {
                val job = (lazyDispatcher as Lazy<CoroutineScope>).value.launch(
                    block = DownloadCoroutine(this, url, outputFile, listener, cacheKey, null)
                )
                val newTask = DownloadHandle(url, job)
                tasks[cacheKey] = newTask
                // The new handle is stored before it is returned, so later calls with the same key
                // take the cached branch.
                return newTask
            } else {
                (logger as Logger).log("DownloadManager", DownloadLogMessage(url, 2))
                // A repeated request only logs and returns the existing handle, and the new
                // listener is not attached to it.
                return cached
            }
        }
    }

    /**
     * Runs FetchCoroutine on the dispatcher from the IoDispatcherHolder passed to the download
     * constructor and returns its Result.
     */
    suspend fun fetch(url: String?, listener: DownloadListener?): Result<Any?> =
        withContext((scope as IoDispatcherHolder).dispatcher(), FetchCoroutine(this, url, listener, null))
}
