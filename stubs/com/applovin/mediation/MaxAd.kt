// Stand-in for AppLovin MAX (applovin-sdk, not served here): a loaded ad, its unit, network,
// format and revenue, and the paid-impression callback.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val format: MaxAdFormat
    /** Revenue of this impression, in USD. */
    val revenue: Double
}

class MaxAdFormat private constructor(val label: String, val displayName: String) {
    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", "Banner")
        @JvmField val NATIVE = MaxAdFormat("NATIVE", "Native")
    }
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
