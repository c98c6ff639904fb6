/*
 * Checks that AdRevenueReporter passes each paid revenue to Singular and to Firebase as an
 * ad_impression. It also adds the amounts up and sends a Total_Ads_Revenue_001 event in USD once
 * the sum passes one cent. paid builds a minimal banner MaxAd with the given revenue and hands it
 * to a new reporter.
 */
package app.ads3

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.google.firebase.analytics.FirebaseAnalytics
import com.singular.sdk.Singular
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdRevenueReporterTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call uses a new reporter, so the running sum has to live outside the instance; the test
     * reads it from preferences.
     */
    private fun paid(usd: Double) = AdRevenueReporter().onAdRevenuePaid(object : MaxAd {
        override val revenue = usd
        override val adUnitId = "unit"
        override val networkName = "net"
        override val format = MaxAdFormat.BANNER
    })

    @Test
    fun revenueAddsUpAndIsReportedOncePastOneCent() {
        val events = { FirebaseAnalytics.getInstance(app).loggedEvents }
        paid(0.006)
        assertEquals(0.006, Singular.adRevenues.single().revenue, 0.0)
        assertEquals(0.006, events().single { it.name == "ad_impression" }.params.getDouble("value"), 0.0)
        // 0.006 alone stays under 0.01, so no total is sent yet.
        assertEquals(0, events().count { it.name == "Total_Ads_Revenue_001" })

        paid(0.005)
        val total = events().single { it.name == "Total_Ads_Revenue_001" }
        // 0.006 + 0.005 = 0.011 passes the threshold, so one total event carries 0.011.
        assertEquals(0.011, total.params.getDouble("value"), 1e-6)
        assertEquals("USD", total.params.getString("currency"))
        val prefs = app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        // After the total is sent, the stored running sum is back at 0.
        assertEquals(0f, prefs.getFloat("TaichiTroasCache", -1f))
    }
}
