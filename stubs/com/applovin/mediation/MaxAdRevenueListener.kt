package com.applovin.mediation

/** Stand-in for AppLovin MAX's paid-impression callback (the SDK is not served here). */
fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
