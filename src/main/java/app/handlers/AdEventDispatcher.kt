package app.handlers

import ads.listener.AdEventListener
import android.os.Bundle
import app.ads3.AdEventReporter
import app.ads3.AnalyticsEvent
import app.dialogs.AdCallbackDelegate
import com.ad.mediation.sdk.models.AdMediationAdInfo

/**
 * The ad layer's wrapper around a full-screen ad's listener; it reports the show and reward
 * events. Kind 16 wraps an interstitial's AdCallbackDelegate, kind 17 a rewarded ad's listener;
 * [host] is the "from" value the events carry.
 */
class AdEventDispatcher(val kind: Int, val target: Any?, val host: Any?) : AdEventListener() {

    override fun onEnableButtons() {
        when (kind) {
            16 -> (target as AdCallbackDelegate).onEnableButtons()
            17 -> (target as AdEventListener).onEnableButtons()
        }
    }

    override fun onAdFailed(error: String?) {
        when (kind) {
            16 -> (target as AdCallbackDelegate).onAdFailed(error)
            else -> (target as AdEventListener).onAdFailed(error)
        }
    }

    /**
     * Only kind 17 forwards the start. All other kinds ignore it.
     */
    override fun onStart() {
        when (kind) {
            17 -> (target as AdEventListener).onStart()
        }
    }

    /**
     * For kinds 16 and 17, host holds the "from" value logged with the show event, not a UI
     * object. Kind 16 only reports. Kind 17 reports first and then forwards to target. Other kinds
     * ignore the event.
     */
    override fun onAdShown() {
        when (kind) {
            16 -> {
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdInterShow)
                AdEventReporter.logEvent(Bundle().apply { putString("from", host as String?) }, "A_AdInter_Show")
            }
            17 -> {
                AdEventReporter.logEvent(Bundle().apply { putString("from", host as String?) }, "A_AdReward_Show")
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdRewardShow)
                (target as AdEventListener).onAdShown()
            }
        }
    }

    override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
        when (kind) {
            17 -> (target as AdEventListener).onAdLoaded(ad, info)
        }
    }

    override fun onReward(amount: Int, type: String?) {
        when (kind) {
            // The reward is forwarded to target before the reward event is reported.
            17 -> {
                (target as AdEventListener).onReward(amount, type)
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdRewardGet)
            }
        }
    }
}
