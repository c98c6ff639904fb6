package com.applovin.mediation

/** Stand-in for AppLovin MAX's loaded ad (the SDK is not served here): the members the app reads. */
interface MaxAd {
    /** Revenue of this impression, in USD. */
    val revenue: Double
    val adUnitId: String
    val networkName: String
    val format: MaxAdFormat
}
