/*
 * Receives AppLovin MAX revenue callbacks and forwards each paid impression three ways. It goes to
 * Singular as ad revenue data, to AdRevenueTracker for the accumulated total, and to Firebase
 * Analytics as an ad_impression event.
 */
package app.ads3

import android.os.Bundle
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData
import debug.AdDebug

class AdRevenueReporter : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        val currency = "USD"
        val revenue = ad.revenue // In USD
        // Revenue is labelled USD for both Singular and Firebase; the ad type, unit id and network
        // name come from the MaxAd.
        val impressionData = SingularAdData(
            "AppLovin", currency, revenue
        )
        impressionData.withAdUnitId(ad.adUnitId).withNetworkName(ad.networkName)
            .withAdType(ad.format.label)

        Singular.adRevenue(impressionData)

        val impressionRevenue = ad.revenue // In USD
        if (AdDebug.debugEnabled) {
            val msg =
                "reportMaxAdRevenue $ad revenue ${ad.revenue} adSource${ad.networkName} adType${ad.format.label}"
            Log.v("MediaBuyReporter", msg)
        }

        // The revenue is narrowed to Float for the tracker, while the Firebase event below keeps
        // the Double value.
        AdRevenueTracker.addRevenue(ad.revenue.toFloat(), currency)
        Firebase.analytics.logEvent("ad_impression", Bundle().apply {
            putString(
                "ad_platform",
                "appLovin"
            )
            putString("ad_unit_name", ad.adUnitId)
            putString("ad_format", ad.format.displayName)
            putString("ad_source", ad.networkName)
            putDouble("value", impressionRevenue)
            putString("currency", currency)
        })
    }


}
