package ads.banner

import ads.listener.AdEventListener
import android.app.Activity
import app.ads.AdManager
import app.ui.drawable.ErrorCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdMediationConfig
import com.ad.mediation.sdk.models.AdStatus

/**
 * A banner loader of [adMediation]. [startLoadAd] runs the config's entries as a waterfall (all
 * requested at once, the first entry in config order that fills wins) and keeps the winner as
 * [ad] until a banner view takes it; [eventListener], the banner view that asked, gets it.
 */
abstract class AdLoader2(val adMediation: AdManager) : AdBannerBase {
    val config: AdMediationConfig? get() = adMediation.configStore.config
    var ad: Any? = null
    var adInfo: AdMediationAdInfo? = null
    var eventListener: AdEventListener? = null
    var status: AdStatus = AdStatus.NULL

    abstract fun getTag(): String

    abstract fun showAd(activity: Activity, adObject: Any, placement: String?, adEventListener: AdEventListener?)

    abstract fun destroyAd(ad: Any?)

    abstract fun loadAd(adWrapper: AdMediationAdInfo, callback: AdLoadState)

    fun isLoaded(): Boolean = ad != null

    /** Ads may be requested, none is held or loading, and the config names ads. */
    fun shouldLoad(): Boolean =
        AdManager.adsEnabled && AdManager.canRequestAds && ad == null && status != AdStatus.Loading &&
            !config?.getAdList().isNullOrEmpty()

    fun load() {
        if (shouldLoad()) startLoadAd()
    }

    fun startLoadAd() {
        val entries = config?.getAdList().orEmpty()
        if (entries.isEmpty()) {
            onLoadFailed("no ads in the config")
            return
        }
        status = AdStatus.Loading
        val states = ArrayList<AdLoadState>()
        val checker = AdLoadChecker(states)
        checker.callback = ErrorCallback(this, 1)
        entries.forEach { states.add(AdLoadState(it, checker)) }
        states.toList().forEach { loadAd(it.info!!, it) }
    }

    open fun onLoadFailed(errMsg: String?) {
        eventListener?.onAdFailed(errMsg)
        status = AdStatus.NULL
    }

    /** Keeps the ad and hands it to the listener that is to show it; returns that listener. */
    open fun onAdLoaded(ad: Any?, adWrapper: AdMediationAdInfo?): AdEventListener? {
        this.ad = ad
        adInfo = adWrapper
        status = AdStatus.NULL
        config?.updateSuccess(adWrapper)
        eventListener?.onAdLoaded(ad, adWrapper)
        return eventListener
    }

    override fun logTag(): String = getTag()

    override fun onLoadSuccess(ad: Any?, info: AdMediationAdInfo?) {
        // Ads turned off while it loaded (the user became premium): the ad is not kept.
        if (!AdManager.adsEnabled) {
            status = AdStatus.NULL
            destroyAd(ad)
            return
        }
        onAdLoaded(ad, info)
    }
}
