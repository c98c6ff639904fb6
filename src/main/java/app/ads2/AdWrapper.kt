package app.ads2

import adcore.AdError
import adcore.CacheControl
import adload.AdLoadListener
import adload.AdPlacement
import admob.AdmobAd
import admob.AdmobRewardedAd
import analytics.Analytics
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import android.widget.TextView
import animation.ValueVector
import animation.VectorAnimation
import animspec.FloatVectorSpec
import app.dialog.AppPickerDialog
import apps.AppListState
import apps.OnAppSelectedListener
import cache.AdCache
import checks.Asserts
import com.bumptech.glide.load.data.DataFetcher
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import errors.Throwables
import helpers.ActionCallback
import helpers.ViewHelper
import iconpack.AppInfo
import iconpack.InstallSelection
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import loaders.AssetFetcherFactory
import loaders.AssetResourceLoader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import loaders.UriFetcherFactory
import loaders.UriResourceLoader
import loading.AdLoadState
import media.MediaLoader
import mediation.MediationAd
import menu.ActionMenu
import menu.MenuCallback
import mraid.MraidController
import mraid.MraidControllerListener
import mraid.MraidInterstitial
import mraid.MraidLog
import mraid.MraidView
import mraid.MraidViewListener
import mraid.MraidViews
import mraid.MraidWebView
import mraid.OrientationProperties
import privacy.PrivacySheetParams
import progress.ObserverTarget
import provider.DefaultFactory
import screens.InstallScreen
import spring.SpringFloatSpec
import subtitles.CueTrack
import text.TextViewHelper
import tween.DefaultFloatSpec
import widget.CloseableLayout

/**
 * Every callback casts target to the single type it expects, so a wrapper only works for the
 * callbacks matching what its constructor stored. Calling any other callback throws
 * ClassCastException. Where behaviour differs by kind, the constructor that set target also fixed
 * kind.
 */
class AdWrapper(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : MenuCallback,
    MediaLoader,
    BiddingTokenCallback,
    CueTrack,
    OnAppSelectedListener,
    ObserverTarget,
    LoaderFactory,
    VectorAnimation,
    AssetFetcherFactory,
    UriFetcherFactory,
    AdLoadListener,
    MraidViewListener,
    MraidControllerListener,
    OnUserEarnedRewardListener {

    constructor() : this(null, 13)

    constructor(defaultFactory: DefaultFactory) : this(defaultFactory, 9)

    constructor(view: TextView) : this(TextViewHelper(view), 20)

    /**
     * Made accessible once here so later reflective reads work whatever the field's visibility.
     */
    constructor(field: Field) : this(field, 8) {
        field.isAccessible = true
    }

    /**
     * A spring spec is used when animationSpec is given, otherwise the default spec; either one is
     * held in a FloatVectorSpec.
     */
    constructor(initialValue: Float, targetValue: Float, animationSpec: ValueVector?) : this(
        (if (animationSpec != null) SpringFloatSpec(
            initialValue, targetValue, animationSpec
        ) else DefaultFloatSpec(
            initialValue, targetValue
        )).let { floatSpec ->
            FloatVectorSpec().apply {
                this.floatSpec = floatSpec
            }
        },
        23
    )

    companion object {
        @JvmStatic
        fun requireEmpty(list: List<*>) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                throw Throwables.fromIterator(iterator)
            }
        }

        @JvmStatic
        fun collectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
            hierarchical: Boolean
        ): AdWrapper {
            // obtain takes hierarchical before selectionMode, the reverse of this method's
            // parameter order.
            return AdWrapper(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount, columnCount, hierarchical, selectionMode
                ), 1
            )
        }
    }

    /**
     * The expanded layout is reused while it is still attached. A new CloseableLayout is built
     * only when it is missing or detached. This returns false only when no ViewGroup parent can be
     * found.
     */
    override fun onExpand(
        controller: MraidController,
        webView: MraidWebView,
        orientation: OrientationProperties,
        insertBefore: Boolean
    ): Boolean {
        val adHtml = target as MraidView
        val currentAdHtml: View? = adHtml.expandedLayout
        if (currentAdHtml == null || currentAdHtml.parent == null) {
            val owner: Context? = adHtml.getResolvedContext()
            // Falls back to the view's own context when no resolved context is available.
            val resolvedContentType = MraidViews.findParent(owner ?: adHtml.context, adHtml)
            if (resolvedContentType !is ViewGroup) {
                MraidLog.error("MraidView", "Can't add expanded view because can't find required parent")
                return false
            }
            val layout = CloseableLayout(adHtml.context)
            adHtml.expandedLayout = layout
            layout.setCloseClickListener(adHtml)
            resolvedContentType.addView(adHtml.expandedLayout)
        }
        // A View may have only one parent, so the web view is detached first; otherwise addView
        // throws IllegalStateException.
        ViewHelper.removeFromParent(webView)
        adHtml.expandedLayout.addView(webView)
        adHtml.showContent(adHtml.expandedLayout, insertBefore)
        adHtml.applyOrientation(orientation)
        return true
    }

    override fun getEndVelocity(
        initialValue: ValueVector,
        targetValue: ValueVector,
        initialVelocity: ValueVector
    ): ValueVector {
        val spec = target as FloatVectorSpec
        return spec.getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * The dialog is dismissed even when no callback is set. A pick clears the stored name and
     * marks the selection changed before the list row is refreshed.
     */
    override fun onAppPicked(i: Int) {
        val appPickerDialog = target as AppPickerDialog
        val list = appPickerDialog.appList.value as AppListState
        val appInfo = list.apps[i] as AppInfo
        val listener = appPickerDialog.callback
        if (listener != null) {
            Analytics.logEvent("A_T_Install_I_App_Picker_onClick")
            val selection = listener.selection as InstallSelection
            val packageName = appInfo.packageName
            selection.packageName = packageName
            selection.name = ""
            selection.selected = true
            selection.setChanged(true)
            val screen = listener.screen as InstallScreen
            screen.getListAdapter().notifyItemChanged(listener.position)
            screen.refresh()
        }
        appPickerDialog.dismiss()
    }

    override fun isCancelled(): Boolean {
        val spec = target as FloatVectorSpec
        return false
    }

    override fun onError(g_: MraidController, b_: AdError) {
        val adHtml = target as MraidView
        val webViewListener = adHtml.tracker
        webViewListener?.onError(b_)
        val adViewListener = adHtml.listener
        adViewListener?.onExpired(b_)
    }

    override fun createLoader(
        lp: LoaderRegistry
    ): ResourceLoader {
        // Kind 11 builds an asset loader over target as AssetManager. Every other kind gets a Uri
        // loader.
        val loader: ResourceLoader = when (kind) {
            11 -> {
                AssetResourceLoader(0, target as AssetManager, this)
            }

            else -> {
                UriResourceLoader(this)
            }
        }
        return loader
    }

    /**
     * Does nothing without a listener. The loading indicator and click tracking happen before the
     * URL is handed on.
     */
    override fun onClicked(g_: MraidController, str: String) {
        val adHtml = target as MraidView
        if (adHtml.listener != null) {
            adHtml.setLoadingVisible(true)
            adHtml.tracker?.onAdClicked()
            adHtml.listener!!.onOpenBrowser(adHtml, str, adHtml)
        }
    }

    override fun onLoaded(v_: MraidView) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onLoaded")
        val mraidInterstitial = target as MraidInterstitial
        mraidInterstitial.isLoaded = true
        val interstitialCallback = mraidInterstitial.listener
        interstitialCallback?.onLoaded(mraidInterstitial)
    }

    override fun onReady(g_: MraidController) {
        val adHtml = target as MraidView
        val adViewListener = adHtml.listener
    }

    override fun onHidden(g_: MraidController) {
        (target as MraidView).notifyReady()
    }

    override fun onVisibilityChanged(view: MraidController, isVisible: Boolean) {
        val adHtml = target as MraidView
        // Ignored once destroyed. wasVisible only ever goes from false to true.
        if (adHtml.destroyed) return
        if (isVisible && !adHtml.wasVisible) {
            adHtml.wasVisible = true
        }
        adHtml.updateVisibility(isVisible)
    }

    override fun openAssetFetcher(
        assetManager: AssetManager,
        path: String
    ): DataFetcher<*> {
        return com.bumptech.glide.load.data.k(assetManager, path, 0)
    }

    override fun onCalendarRequested(v_: MraidView, str: String, i_: ActionCallback) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", str)
        val eventListener = (target as MraidInterstitial).listener
        eventListener?.onCalendarRequested(str, i_)
    }

    override fun onAdShown(g_: MraidController) {
        val adHtml = target as MraidView
        val webViewListener = adHtml.tracker
        webViewListener?.onAdShown()
        val adViewListener = adHtml.listener
        adViewListener?.onShown()
    }

    override fun onMenuItemOpened(menu: ActionMenu): Boolean {
        // Only the root menu is forwarded, and only while an action bar exists and the delegate is
        // not destroyed. The result is true in every case.
        if (menu === menu.getRootMenu()) {
            val adHtml = target as WindowDelegate
            if (adHtml.hasActionBar) {
                val adClickHandler = adHtml.window.callback
                if (adClickHandler != null && !adHtml.isDestroyed) {
                    adClickHandler.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    /**
     * State is reset before the listener is told, so it already sees isLoaded false and hasError
     * true.
     */
    override fun onLoadFailed(b_: AdError) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onLoadFailed (%s)", b_)
        val mImpressionEventListener = target as MraidInterstitial
        MraidInterstitial.cleanup(mImpressionEventListener)
        mImpressionEventListener.isLoaded = false
        mImpressionEventListener.hasError = true
        val interstitialCallback = mImpressionEventListener.listener
        interstitialCallback?.onLoadFailed(b_)
    }

    override fun onExpired(b_: AdError) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onExpired (%s)", b_)
        val observer = target as MraidInterstitial
        val eventListener = observer.listener
        eventListener?.onExpired(b_)
    }

    /**
     * Repeats passes until a pass advances no child. In each pass a child is advanced if it sits
     * at the earliest next load position or at or before position. Long.MIN_VALUE means nothing is
     * left to load. Example: children at 100, 300 and MIN with position 200 advance only the
     * first. Returns true if any pass made progress.
     */
    override fun continueLoading(position: Long): Boolean {
        var loadingChanged = false
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return loadingChanged
            }
            val playerArray = target as Array<MediaLoader>
            var progressUpdated = false
            for (player in playerArray) {
                val childNextLoadPositionUs = player.getNextLoadPositionUs()
                if (childNextLoadPositionUs == nextLoadPositionUs ||
                    (childNextLoadPositionUs != Long.MIN_VALUE && childNextLoadPositionUs <= position)
                ) {
                    progressUpdated = progressUpdated or player.continueLoading(position)
                }
            }
            loadingChanged = loadingChanged or progressUpdated
        } while (progressUpdated)
        return loadingChanged
    }

    override fun onShowFailed(b_: AdError) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onShowFailed (%s)", b_)
        val mImpressionEventListener = target as MraidInterstitial
        MraidInterstitial.cleanup(mImpressionEventListener)
        mImpressionEventListener.isLoaded = false
        mImpressionEventListener.hasError = true
        mImpressionEventListener.notifyShowFailed(b_)
    }

    /**
     * For a submenu, the panel is looked up by its root menu. The close callback is fired
     * explicitly and closePanel is passed true. Null panels count as an empty list, and null
     * entries are skipped.
     */
    override fun onItemSelected(menu: ActionMenu, shouldRecordKeyboardSwitch: Boolean) {
        var closedMenu = menu
        val callKind = closedMenu.getRootMenu()
        val isKeyboardSwitch = callKind !== closedMenu
        if (isKeyboardSwitch) {
            closedMenu = callKind
        }
        val productList = target as WindowDelegate
        val panels = productList.panels
        var foundItem: PanelState? = null
        val productSize = panels?.size ?: 0
        for (i in 0 until productSize) {
            val item = panels!![i]
            if (item != null && item.menu === closedMenu) {
                foundItem = item
                break
            }
        }
        if (foundItem != null) {
            if (isKeyboardSwitch) {
                productList.callOnPanelClosed(foundItem.featureId, foundItem, callKind)
                productList.closePanel(foundItem, true)
            } else {
                productList.closePanel(foundItem, shouldRecordKeyboardSwitch)
            }
        }
    }

    override fun onOpenPrivacySheet(v_: MraidView, p0_: PrivacySheetParams) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onOpenPrivacySheet (%s)", p0_.toString())
        val t = target as MraidInterstitial
        val eventListener = t.listener
        eventListener?.onOpenPrivacySheet(t, p0_)
    }

    /**
     * Minimum over children, skipping those that report Long.MIN_VALUE. Example: 500, MIN, 200
     * gives 200. If every child reports MIN, or there are none, the result is Long.MIN_VALUE
     * rather than Long.MAX_VALUE.
     */
    override fun getBufferedPositionUs(): Long {
        var bufferedPositionUs = Long.MAX_VALUE
        for (player in target as Array<MediaLoader>) {
            val playerBufferedPositionUs = player.getBufferedPositionUs()
            if (playerBufferedPositionUs == Long.MIN_VALUE) {
                continue
            }
            bufferedPositionUs = Math.min(bufferedPositionUs, playerBufferedPositionUs)
        }
        if (bufferedPositionUs == Long.MAX_VALUE) {
            return Long.MIN_VALUE
        }
        return bufferedPositionUs
    }

    override fun getCues(timeUs: Long): List<*> {
        // A non-negative time returns the whole target list; a negative time returns an empty
        // list.
        var list: List<*> = if (timeUs >= 0) {
            target as List<*>
        } else {
            emptyList<Any?>()
        }
        return list
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * There is a single event at time 0, so only index 0 is accepted.
     */
    override fun getEventTime(i: Int): Long {
        Asserts.checkArgument(i == 0)
        return 0
    }

    /**
     * Negative times point at that single event. Any later time returns -1, meaning no further
     * event.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimeMs = -1
        if (timeUs < 0) return 0
        return eventTimeMs
    }

    /**
     * Same reduction as the buffered position: earliest child position, or Long.MIN_VALUE when no
     * child has more to load.
     */
    override fun getNextLoadPositionUs(): Long {
        var nextLoadPositionUs = Long.MAX_VALUE
        for (player in target as Array<MediaLoader>) {
            val playerNextLoadPositionUs = player.getNextLoadPositionUs()
            if (playerNextLoadPositionUs == Long.MIN_VALUE) {
                continue
            }
            nextLoadPositionUs = Math.min(nextLoadPositionUs, playerNextLoadPositionUs)
        }
        if (nextLoadPositionUs == Long.MAX_VALUE) {
            return Long.MIN_VALUE
        }
        return nextLoadPositionUs
    }

    override fun onDismissFailed(g_: MraidController, b_: AdError) {
        val adHtml = target as MraidView
        adHtml.tracker?.onError(b_)
        adHtml.listener?.onShowFailed(b_)
    }

    override fun onDetached() {

    }

    override fun getAnimatedValue(
        playTimeNanos: Long,
        initialValue: ValueVector,
        targetValue: ValueVector,
        initialVelocity: ValueVector
    ): ValueVector {
        return (target as FloatVectorSpec).getAnimatedValue(
            playTimeNanos,
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    override fun isLoading(): Boolean {
        for (player in target as Array<MediaLoader>) {
            if (player.isLoading()) {
                return true
            }
        }
        return false
    }

    override fun onPlayVideo(str: String) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onPlayVideo (%s)", str)
        val eventListener = (target as MraidInterstitial).listener
    }

    override fun onCalendarEvent(v_: MraidView, str: String, i_: ActionCallback) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", str)
        val eventListener = (target as MraidInterstitial).listener
        eventListener?.onCalendarEvent(str, i_)
    }

    override fun onPlayVideoRequested(g_: MraidController, str: String) {
        val adViewListener = (target as MraidView).listener
        adViewListener?.onPlayVideo(str)
    }

    override fun onOpenBrowser(v_: MraidView, str: String, i_: ActionCallback) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", str)
        val eventListener = (target as MraidInterstitial).listener
        eventListener?.onOpenBrowser(str, i_)
    }

    override fun onBiddingTokenCollected(signal: String) {
        (target as SignalCallbacks).onSuccess(signal)
    }

    /**
     * Cleanup runs on every call. The listener callback and auto-destroy run only on the first
     * close, because isClosed guards them.
     */
    override fun onClose() {
        MraidLog.debug("MraidInterstitial", "ViewListener - onClose")
        val observer = target as MraidInterstitial
        MraidInterstitial.cleanup(observer)
        if (observer.isClosed) return
        observer.isClosed = true
        val eventListener = observer.listener
        eventListener?.onClose(observer)
        if (observer.autoDestroy) {
            observer.destroy()
        }
    }

    override fun onShown() {
        MraidLog.debug("MraidInterstitial", "ViewListener - onShown")
        val impressionObserver = target as MraidInterstitial
        // The shown flag is set before the listener is notified.
        impressionObserver.shown.set(true)
        val eventListener = impressionObserver.listener
        eventListener?.onShown()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val adCallback = (target as AdmobRewardedAd).listener
        adCallback.onUserEarnedReward()
    }

    override fun onStorePicture(g_: MraidController, url: String) {
        val adHtml = target as MraidView
        if (adHtml.listener != null) {
            adHtml.setLoadingVisible(true)
            adHtml.tracker?.onAdClicked()
            adHtml.listener!!.onCalendarRequested(adHtml, url, adHtml)
        }
    }

    override fun getDurationNanos(
        initialValue: ValueVector,
        targetValue: ValueVector,
        initialVelocity: ValueVector
    ): Long {
        return (target as FloatVectorSpec).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun onExpandFailed(view: MraidController, b_: AdError) {
        val adHtml = target as MraidView
        adHtml.tracker?.onError(b_)
        adHtml.listener?.onLoadFailed(b_)
    }

    override fun onExpandClosed(g_: MraidController) {
        (target as MraidView).collapse()
    }

    override fun shouldOverrideLoad(g_: MraidController): Boolean {
        return false
    }

    override fun onPageLoaded(g_: MraidController, str: String, webView: WebView, isCreativeCall: Boolean) {
        val adHtml = target as MraidView
        adHtml.setLoadingVisible(false)
        // Fullscreen placements show their content as soon as the page loads.
        if (adHtml.placement.isFullscreen()) {
            adHtml.showContent(adHtml, isCreativeCall)
        }
        adHtml.tracker?.registerWebView(webView)
        // Readiness is signalled on page load only under FullLoad caching, and never for the empty
        // placeholder document.
        if (adHtml.cacheControl == CacheControl.FullLoad && str != "data:text/html,<html></html>") {
            adHtml.notifyReady()
        }
    }

    override fun onPrivacySheetRequested(g_: MraidController, p0_: PrivacySheetParams) {
        val adHtml = target as MraidView
        val adViewListener = adHtml.listener
        adViewListener?.onOpenPrivacySheet(adHtml, p0_)
    }

    override fun onAdClickedWithUrl(g_: MraidController, str: String) {
        val adHtml = target as MraidView
        if (adHtml.listener != null) {
            adHtml.setLoadingVisible(true)
            adHtml.tracker?.onAdClicked()
            adHtml.listener!!.onCalendarEvent(adHtml, str, adHtml)
        }
    }

    override fun onResize(g_: MraidController, o_: OrientationProperties) {
        (target as MraidView).applyOrientation(o_)
    }

    /**
     * Stores the loaded ad under its placement id, replacing any earlier entry. Kind 15 expects an
     * AdmobAd, and every other kind a MediationAd.
     */
    override fun onAdLoaded() {
        when (kind) {
            15 -> {
                val state = target as AdLoadState
                val provider = state.cache as AdCache
                val placement = (state.placement as AdPlacement).id
                val listener = state.ad as AdmobAd
                (provider.ads as ConcurrentHashMap<Any?, Any?>)[placement] = listener
            }

            else -> {
                val state = target as AdLoadState
                val provider = state.cache as AdCache
                val placement = (state.placement as AdPlacement).id
                val listener = state.ad as MediationAd
                (provider.ads as ConcurrentHashMap<Any?, Any?>)[placement] = listener
            }
        }
    }

    override fun getSpringVelocity(
        playTimeNanos: Long,
        initialValue: ValueVector,
        targetValue: ValueVector,
        targetVelocity: ValueVector
    ): ValueVector {
        return (target as FloatVectorSpec).getSpringVelocity(
            playTimeNanos,
            initialValue,
            targetValue,
            targetVelocity
        )
    }

    override fun createContentFetcher(uri: Uri): DataFetcher<*> {
        return com.bumptech.glide.load.data.a_2(
            target as ContentResolver,
            uri,
            0
        )
    }

    override fun reevaluateBuffer(positionUs: Long) {
        for (player in target as Array<MediaLoader>) {
            player.reevaluateBuffer(positionUs)
        }
    }
}
