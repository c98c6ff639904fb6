// Stand-in for AppLovin MAX (applovin-sdk, not served here): a loaded ad, its unit, network,
// format and revenue.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val format: MaxAdFormat
    val revenue: Double
}

class MaxAdFormat private constructor(val label: String, val displayName: String) {
    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", "Banner")
        @JvmField val NATIVE = MaxAdFormat("NATIVE", "Native")
    }
}

interface MaxError {
    val code: Int
    val message: String
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

interface MaxAdViewAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

/** The ad every stand-in request fills with. */
internal class StandInMaxAd(override val adUnitId: String, override val format: MaxAdFormat) : MaxAd {
    override val networkName = "AppLovin"
    override val revenue = 0.0
}
