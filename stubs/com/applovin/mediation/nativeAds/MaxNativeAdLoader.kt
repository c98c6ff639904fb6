// Stand-in for AppLovin MAX (not served here): loads native ads into a MaxNativeAdView. Every
// request fills; the ad's assets are rendered into the view and the listener is called on the
// main thread, then the revenue is reported.
package com.applovin.mediation.nativeAds

import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.StandInMaxAd

class MaxNativeAdLoader(val adUnitId: String) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    /** Ads handed out and not yet destroyed. */
    val liveAds = mutableSetOf<MaxAd>()

    fun setNativeAdListener(listener: MaxNativeAdListener?) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener?) { revenueListener = listener }

    fun loadAd(view: MaxNativeAdView?) {
        Handler(Looper.getMainLooper()).post {
            val ad = StandInMaxAd(adUnitId, MaxAdFormat.NATIVE)
            liveAds.add(ad)
            view?.titleTextView?.text = "Ad $adUnitId"
            view?.bodyTextView?.text = "Sponsored content for $adUnitId"
            view?.callToActionButton?.text = "Install"
            listener?.onNativeAdLoaded(view, ad)
            revenueListener?.onAdRevenuePaid(ad)
        }
    }

    fun destroy(ad: MaxAd) {
        liveAds.remove(ad)
    }

    fun destroy() {
        liveAds.clear()
        listener = null
    }
}
