package ads.banner

import com.ad.mediation.sdk.models.AdMediationAdInfo

/** What the waterfall ([AdLoadChecker]) reports its winner to. */
interface AdBannerBase {
    fun logTag(): String
    fun onLoadSuccess(ad: Any?, info: AdMediationAdInfo?)
}
