// Stand-in for AppLovin MAX (not served here): events of a native ad loader.
package com.applovin.mediation.nativeAds

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdExpired(ad: MaxAd) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}
