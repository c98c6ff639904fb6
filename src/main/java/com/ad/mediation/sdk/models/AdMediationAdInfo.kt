package com.ad.mediation.sdk.models

import com.google.gson.annotations.SerializedName

/** One entry of a mediation config: an ad unit id and its type key (see [AdType]). */
data class AdMediationAdInfo(
    var id: String? = null,
    @SerializedName("type") var typeKey: String? = null,
) {
    val adType: AdType
        get() = AdType.values().first { it.type == typeKey }

    /** An entry is kept only with an id and a known type. */
    fun check(): Boolean = !id.isNullOrEmpty() && AdType.values().any { it.type == typeKey }
}
