package com.ad.mediation.sdk.ui

import ads.banner.AdManagerMediumBanner
import ads.listener.AdEventListener
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdManager
import app.ads3.AdEventReporter
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.applovin.mediation.MaxAd

/**
 * What the app's banner views share. A banner view loads its ad from the ad layer's banner
 * loader when it is attached (and on [loadAd]): through MAX when the config names a MAX entry,
 * else as the Google native ad that the loader's waterfall brings. A premium user's banner stays
 * hidden. Once an ad shows, A_Native_Show is sent with the view's "from" ([setEventFrom]).
 */
abstract class AdBannerView(context: Context, attrs: AttributeSet?, layout: Int) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {
    val binding = AdBannerBinding(LayoutInflater.from(context).inflate(layout, this, true))
    val adLoader: AdManagerMediumBanner = AdManager.getInstance(context).bannerLoader
    /** The MAX ad on show. */
    var nativeAd: MaxAd? = null
    /** The Google native ad on show. */
    var currentAd: Any? = null
    var isLoading = false
    var useAltButton = false
    var isCompact = false
    var autoVisibility = false
    protected var loadOnAttach = true
    private var eventFrom: String? = null
    private var showPending = false
    private var fill: AdEventListener? = null

    /** Loads a MAX ad for [entry] into this view. */
    protected abstract fun loadMax(context: Context, entry: AdMediationAdInfo)

    /** The listener that binds a loaded Google native ad into this view. */
    protected abstract fun adMobFill(context: Context): AdEventListener

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadOnAttach) loadAd()
    }

    override fun onDestroy(owner: LifecycleOwner) = release()

    @JvmOverloads
    fun loadAd(context: Context = this.context) {
        if (!AdManager.adsEnabled) {
            setAdEnabled(false)
            return
        }
        if (isLoading) return
        isLoading = true
        visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        isCompact = adLoader.isSmallSize()
        val max = adLoader.getBannerMax()
        if (max != null) {
            loadMax(context, max)
            return
        }
        val listener = adMobFill(context)
        fill = listener
        adLoader.eventListener = listener
        val held = adLoader.ad
        if (held != null) adLoader.onLoadSuccess(held, adLoader.adInfo) else adLoader.load()
    }

    /** A MAX ad is on show. */
    fun onAdDisplayed() = reportShown()

    /** A Google native ad is bound. */
    fun onAdBound() {
        isLoading = false
        reportShown()
    }

    fun setEventFrom(from: String) {
        eventFrom = from
        if (showPending && from.isNotBlank()) reportShown()
    }

    private fun reportShown() {
        val from = eventFrom
        showPending = from.isNullOrBlank()
        if (!showPending) AdEventReporter.logEvent(Bundle().apply { putString("from", from) }, "A_Native_Show")
    }

    /** Off: the banner hides and lets its ad go. On: it shows and loads. */
    fun setAdEnabled(enabled: Boolean) {
        if (enabled) {
            loadAd()
        } else {
            visibility = View.GONE
            release()
        }
    }

    open fun release() {
        adLoader.destroyAd(currentAd)
        currentAd = null
        nativeAd?.let { adLoader.adLoader?.destroy(it) }
        nativeAd = null
        binding.adContainer.removeAllViews()
        if (fill != null && adLoader.eventListener === fill) adLoader.eventListener = null
        fill = null
        isLoading = false
    }
}
