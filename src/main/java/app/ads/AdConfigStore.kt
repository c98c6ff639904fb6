package app.ads

import com.ad.mediation.sdk.models.AdMediationConfig

/** Where the mediation configs come from: the remote config's JSON strings, by these names. */
interface AdConfigSource {
    fun getMediationInter(): String
    fun getMediationReward(): String
    fun getMediationMediumBannerOrder(): String
}

/** The ad layer's mediation configs: [config] for the medium banners, one for each full-screen slot. */
class AdConfigStore {
    var config: AdMediationConfig? = null
    var interConfig: AdMediationConfig? = null
    var rewardConfig: AdMediationConfig? = null

    fun load(source: AdConfigSource) {
        interConfig = AdMediationConfig.buildByJson(source.getMediationInter())
        rewardConfig = AdMediationConfig.buildByJson(source.getMediationReward())
        config = AdMediationConfig.buildByJson(source.getMediationMediumBannerOrder())
    }
}
