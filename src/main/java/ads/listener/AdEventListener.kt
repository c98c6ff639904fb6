package ads.listener

import com.ad.mediation.sdk.models.AdMediationAdInfo

/**
 * The one base of the app's ad listeners. A full-screen ad calls, in order: [onStart] when it is
 * about to show, [onAdShown], [onReward] when a rewarded ad was watched to the end, and
 * [onEnableButtons] when it is closed; [onAdFailed] when it could not load or show. Loaders
 * report a loaded ad with [onAdLoaded].
 */
open class AdEventListener {
    open fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {}
    open fun onAdFailed(error: String?) {}
    open fun onStart() {}
    open fun onAdShown() {}
    open fun onReward(amount: Int, type: String?) {}
    open fun onEnableButtons() {}
    open fun onAdClicked() {}
}
