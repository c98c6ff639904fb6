/*
 * Robolectric tests of AdNewMediumBannerView and the shared bannerLoader. Each test starts the app
 * with a banner mediation JSON string, while the interstitial and rewarded configs keep the
 * TestConfig defaults. It then attaches a fresh banner to a host activity and runs the looper.
 * Finally it checks the banner's views, its held ad and the logged events. The last two tests
 * drive the loader directly to check its behaviour after a failure: serving a held ad, and the
 * bounded retries.
 */
package app.ads

import ads.listener.AdEventListener
import android.view.View
import android.widget.TextView
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.android.billingclient.api.BillingClient
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediumBannerTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @Before
    fun setUp() = resetAdLayer()

    private fun startApp(banner: String) = startAppWith(app, TestConfig(banner = banner))

    /**
     * The source is set before the view is attached, so the show is logged with "theme_detail";
     * idle() lets the banner receive its ad.
     */
    private fun showBanner(): AdNewMediumBannerView {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val banner = AdNewMediumBannerView(activity)
        banner.setEventFrom("theme_detail")
        activity.setContentView(banner)
        idle()
        return banner
    }

    @Test
    fun aMediumBannerShowsItsAdAndReportsIt() {
        startApp("""{"ads":[{"id":"native-1","type":"admob_native_ad"}]}""")
        val banner = showBanner()

        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, banner.binding.adView.visibility)
        assertEquals(View.GONE, banner.binding.progressBar.visibility)
        assertEquals("Ad native-1", banner.binding.titleView.text.toString())
        assertTrue(banner.currentAd is NativeAd)
        assertFalse(banner.isLoading)
        assertEquals("theme_detail", loggedEvents("A_Native_Show").single()!!.getString("from"))
        assertEquals(1, loggedEvents("adm_banner_show").size)
    }

    @Test
    fun aShowIsReportedOnceItsSourceIsKnown() {
        startApp("""{"ads":[{"id":"native-1","type":"admob_native_ad"}]}""")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val banner = AdNewMediumBannerView(activity)
        activity.setContentView(banner)
        idle()
        // Without a source, a banner that has its ad logs no show event.
        assertTrue(loggedEvents("A_Native_Show").isEmpty())

        banner.setEventFrom("theme_slide_preview")
        // The second identical call must not log the show again, so single() holds.
        banner.setEventFrom("theme_slide_preview")
        assertEquals("theme_slide_preview", loggedEvents("A_Native_Show").single()!!.getString("from"))
    }

    @Test
    fun theFirstEntryOfTheWaterfallThatFillsWins() {
        // The first entry is a type the loader can't request; the waterfall goes on to the second.
        startApp("""{"ads":[{"id":"banner-1","type":"admob_banner_ad"},{"id":"native-2","type":"admob_native_ad"},{"id":"native-3","type":"admob_native_ad"}]}""")
        val banner = showBanner()

        // native-3 is never used once native-2 has filled.
        assertEquals("Ad native-2", banner.binding.titleView.text.toString())
    }

    @Test
    fun aMaxEntryShowsTheMaxNativeAd() {
        startApp("""{"ads":[{"id":"max-1","type":"max_native_banner_ad"}],"layout":2}""")
        val banner = showBanner()

        // A Max entry puts a MaxNativeAdView as the first child of adContainer.
        val maxView = banner.binding.adContainer.getChildAt(0) as MaxNativeAdView
        assertEquals("Ad max-1", maxView.titleTextView!!.text.toString())
        assertEquals(View.VISIBLE, banner.binding.adContainer.visibility)
        assertEquals("theme_detail", loggedEvents("A_Native_Show").single()!!.getString("from"))
    }

    @Test
    fun aPremiumUserGetsNoBanner() {
        BillingClient.markPurchasedForTest("sub_yearly")
        startApp("""{"ads":[{"id":"native-1","type":"admob_native_ad"}]}""")
        val banner = showBanner()

        // The purchase switches adsEnabled off at start, so the banner hides and the loader never
        // loads.
        assertFalse(AdManager.adsEnabled)
        assertEquals(View.GONE, banner.visibility)
        assertNull(banner.currentAd)
        assertFalse(AdManager.getInstance(app).bannerLoader.isLoaded())
    }

    @Test
    fun aFailedReloadWithAHeldAdServesItOnceAndStops() {
        startApp("""{"ads":[{"id":"native-1","type":"admob_native_ad"}],"retryTime":3}""")
        val loader = AdManager.getInstance(app).bannerLoader
        var served = 0
        // Set after startApp, so only callbacks from here on are counted.
        loader.eventListener = object : AdEventListener() {
            override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
                served++
            }
        }
        // The loader already holds native-1 from the start; this failure serves that ad once, and
        // no retry follows within 30 s.
        loader.onLoadFailed("network")
        idleFor(30)

        assertEquals(1, served)
        assertEquals(0, loader.retryCount)
    }

    @Test
    fun aFailedLoadIsRetriedAtMostThreeTimes() {
        // banner-1 is a type the loader can't request, so every attempt fails.
        startApp("""{"ads":[{"id":"banner-1","type":"admob_banner_ad"}],"retryTime":5}""")
        val loader = AdManager.getInstance(app).bannerLoader
        var failures = 0
        loader.eventListener = object : AdEventListener() {
            override fun onAdFailed(error: String?) {
                failures++
            }
        }
        loader.load()
        idleFor(30)

        // Four failures are the first load plus three retries; 30 s of looper time gives no more.
        assertEquals(4, failures)
        assertFalse(loader.isLoaded())
    }
}
