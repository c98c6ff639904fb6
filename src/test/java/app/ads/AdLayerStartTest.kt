/*
 * Robolectric tests that the ad layer starts from Application.onCreate using the shipped mediation
 * config, since configSource stays null after the reset. They also check that the canRequestAds
 * flag holds back every load until the consent answer comes.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdLayerStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @Before
    fun setUp() = resetAdLayer()

    @Test
    fun theAdLayerStartsWithTheAppAndLoadsEachAdOfTheShippedConfig() {
        // Runs the start path again after resetAdLayer has cleared the singleton and the flags.
        app.onCreate()
        idle()

        val manager = AdManager.getInstance(app)
        assertTrue(AdManager.sdkInitialized)
        assertTrue(manager.interstitialAd.isReady())
        assertTrue(manager.rewardedAd.isReady())
        assertTrue(manager.bannerLoader.isLoaded())
        assertEquals("Ad ca-app-pub-3940256099942544/2247696110", (manager.bannerLoader.ad as NativeAd).headline)
        assertEquals(1, manager.configStore.config!!.getAdList().size)
    }

    @Test
    fun withoutConsentToRequestAdsNothingLoads() {
        // The SDK still initializes, but no ad loads until applyConsent is called with true as its
        // second argument and returns true.
        AdManager.canRequestAds = false
        app.onCreate()
        idle()

        val manager = AdManager.getInstance(app)
        assertTrue(AdManager.sdkInitialized)
        assertFalse(manager.isAdReady())
        assertFalse(manager.bannerLoader.isLoaded())

        // The consent flow's answer lets the ads load.
        assertTrue(manager.applyConsent(app, true, false))
        idle()
        assertTrue(manager.isAdReady())
        assertTrue(manager.bannerLoader.isLoaded())
    }
}
