// Stand-in for Google Mobile Ads (not served here): what interstitial and rewarded ads share.
// A loaded ad shows once. Showing calls, each on the main thread and in the network's order:
// shown (with its impression), then the reward when the ad was watched to the end, then closed.
package com.google.android.gms.ads

import android.app.Activity

abstract class FullScreenAd internal constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    internal fun play(activity: Activity, onCompleted: (() -> Unit)?) {
        val callback = fullScreenContentCallback
        if (shown || activity.isFinishing) {
            MobileAds.post { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad can't be shown", "com.google.android.gms.ads")) }
            return
        }
        shown = true
        MobileAds.post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
        }
        MobileAds.post {
            onCompleted?.invoke()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
