/*
 * Bundles a consent outcome: an optional error plus GDPR and ad-permission flags.
 */
package consent

data class ConsentResult(
    val error: ConsentError?,
    val isGDPR: Boolean,
    val canShowAds: Boolean,
    val canShowPersonalizedAds: Boolean,
    val canUseUserData: Boolean,
    val canRequestAds: Boolean
)
