package com.applovin.mediation

/** Stand-in for AppLovin MAX's ad format (the SDK is not served here). */
class MaxAdFormat private constructor(val label: String, val displayName: String) {
    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", "Banner")
        @JvmField val MREC = MaxAdFormat("MREC", "MREC")
        @JvmField val NATIVE = MaxAdFormat("NATIVE", "Native")
        @JvmField val INTERSTITIAL = MaxAdFormat("INTER", "Interstitial")
        @JvmField val REWARDED = MaxAdFormat("REWARDED", "Rewarded")
    }
}
