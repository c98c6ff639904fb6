package com.singular.sdk

/** Stand-in for Singular's ad revenue record (the SDK is not served here). */
class SingularAdData(val adPlatform: String, val currency: String, val revenue: Double) {
    var adUnitId: String? = null
        private set
    var networkName: String? = null
        private set
    var adType: String? = null
        private set

    fun withAdUnitId(id: String?): SingularAdData = apply { adUnitId = id }

    fun withNetworkName(name: String?): SingularAdData = apply { networkName = name }

    fun withAdType(type: String?): SingularAdData = apply { adType = type }
}
