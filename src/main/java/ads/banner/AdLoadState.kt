package ads.banner

import ads.AdUtils
import ads.listener.AdEventListener
import android.util.Log
import com.ad.mediation.sdk.models.AdMediationAdInfo
import debug.AdDebug

/**
 * One entry of a banner waterfall while it loads: [state] 0 loading, 1 loaded (with [ad]),
 * 2 failed. It is the load callback of its entry and tells [wrapper] of each change.
 */
class AdLoadState(val info: AdMediationAdInfo?, val wrapper: AdLoadChecker) : AdEventListener() {
    var state = 0
    var ad: Any? = null

    override fun onAdFailed(s: String?) {
                val h = this
                val msg = "AdFailed ${h.info} $s"
                if (AdDebug.debugEnabled) {
                    Log.d("x", msg)
                }
                // 2 = load failed
                h.state = 2
                // Notify only after state is set, so observers see the failed state.
                h.wrapper.checkLoadedAd()
                AdUtils.validateAdId(
                    "${h.info?.adType?.type} ${h.info?.id}"
                )
    }

    fun onAdLoaded(d: Any?) {
        val target = this
        val msg = "AdLoaded ${target.info}"
        if (AdDebug.debugEnabled) {
            Log.d("x", msg)
        }
        // 1 = loaded
        target.state = 1
        // The ad is stored before notifying, so observers can read it.
        target.ad = d
        target.wrapper.checkLoadedAd()
    }
}
