// Stand-in for Google Mobile Ads (not served here): loads native ads. Every request fills with a
// native ad built from the ad unit id; the ad arrives on the main thread, as from the network.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    private var loading = false

    fun isLoading() = loading

    fun loadAd(request: AdRequest) {
        loading = true
        MobileAds.lastRequest = request
        MobileAds.post {
            loading = false
            nativeListener?.onNativeAdLoaded(StandInNativeAd(adUnitId))
            // Reports the impression as soon as the ad loads, before any view shows it; the real
            // SDK reports it only once the ad is displayed.
            adListener?.onAdImpression()
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        /**
         * Options are ignored here; the real SDK applies them.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }

    private class StandInNativeAd(adUnitId: String) : NativeAd() {
        override val headline = "Ad $adUnitId"
        override val body = "Sponsored content for $adUnitId"
        override val callToAction = "Install"
        override val icon: Image? = null
        override val mediaContent: com.google.android.gms.ads.MediaContent = object : com.google.android.gms.ads.MediaContent {
            override val aspectRatio = 16f / 9f
        }
        var destroyed = false
        override fun destroy() {
            destroyed = true
        }
    }
}
