/*
 * Robolectric tests of AdManager's interstitial gate, reward unlock and ad-wait dialog, driven
 * through a real host activity. Each test first resets the process-wide ad and billing state. It
 * then starts the app with a TestConfig, or with a config that has no ad units. Next it calls the
 * gate and runs the main looper so that loads, shows and callbacks finish. Last, it checks the
 * counters the callbacks fill and the analytics events logged since the reset. That order matters,
 * because a gate called before startApp sees no loaded ads.
 */
package app.ads

import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.dialogs.LoadingDialogFragment
import com.android.billingclient.api.BillingClient
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.live.wallpaper.theme.background.launcher.free.R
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
import org.robolectric.shadows.ShadowToast

/** The interstitial gate, the reward unlock and the ad-wait dialog, as screens call them. */
@RunWith(RobolectricTestRunner::class)
class AdGateTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication
    /**
     * Built on first use, after setUp has reset the ad layer; JUnit makes a new test instance per
     * test, so each test gets its own activity.
     */
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    /**
     * The keys passed to the unlock's store callback, then each value given to its enable callback
     * in order, then the count of success callbacks.
     */
    private val stored = mutableListOf<String>()
    private val enabled = mutableListOf<Boolean>()
    private var unlocked = 0

    @Before
    fun setUp() = resetAdLayer()

    private fun startApp(config: TestConfig?) = startAppWith(app, config)

    /**
     * resourceKey("theme42", "red") is the key the tests later expect stored as
     * "Watermarktheme42/red"; the three lambdas are the store, enable and success callbacks.
     */
    private fun unlock(waitForAd: Boolean = true) = AdManager.unlockWithAd(
        activity, { stored.add(it.key) }, AdManager.resourceKey("theme42", "red"), "theme_install_wallpaper_item_watermark",
        { enabled.add(it) }, { unlocked++ }, waitForAd,
    )

    /**
     * Null once no fragment with the tag "AdLoading" is attached, which the tests take as the
     * dialog being gone.
     */
    private fun adWaitDialog() = activity.supportFragmentManager.findFragmentByTag("AdLoading") as LoadingDialogFragment?

    @Test
    fun anInterstitialGateShowsTheAdThenRunsItsAction() {
        startApp(TestConfig())
        var ran = 0
        AdManager.runWithAd(activity, "theme_card", "theme_card", { ran++ })
        // The action has not run before the looper turns; the ad is shown first.
        assertEquals(0, ran)
        idle()

        assertEquals(1, ran)
        // single() fails unless exactly one show event was logged.
        assertEquals("theme_card", loggedEvents("A_AdInter_Show").single()!!.getString("from"))
        // The next interstitial is loaded once this one is closed.
        assertTrue(AdManager.getInstance(app).interstitialAd.isReady())
    }

    @Test
    fun aGateThatWaitsForAdsWaitsForALoadingInterstitial() {
        startApp(TestConfig())
        val slot = AdManager.getInstance(app).interstitialAd
        // Clearing and reloading leaves the slot loading but not ready; the trailing true makes
        // the gate wait for it instead of running the action bare.
        slot.clear()
        slot.load()
        var ran = 0
        AdManager.runWithAd(activity, "cleanup_back", "cleanup_back", { ran++ }, true)
        assertEquals(0, ran)
        idle()

        assertEquals(1, ran)
        assertEquals("cleanup_back", loggedEvents("A_AdInter_Show").single()!!.getString("from"))
    }

    @Test
    fun theStrategyKeepsAdsOffAGateWithFrequencyZeroAndWithinTheCooldown() {
        startApp(TestConfig())
        var ran = 0
        // back_to_list has frequency 0 in the shipped strategy: the action runs without an ad.
        AdManager.runWithAd(activity, "back_to_list", "back_to_list", { ran++ }, true)
        // Asserted with no idle(): a gate that shows no ad runs its action synchronously.
        assertEquals(1, ran)
        AdManager.runWithAd(activity, "theme_card", "theme_card", { ran++ })
        idle()
        assertEquals(2, ran)
        // A second card within the 10 s cooldown opens at once, with no second ad.
        AdManager.runWithAd(activity, "widget_card", "widget_card", { ran++ })
        assertEquals(3, ran)
        idle()
        assertEquals(1, loggedEvents("A_AdInter_Show").size)
    }

    @Test
    fun withoutConsentToPersonalizedAdsTheAdsAreAskedForNonPersonalized() {
        // As the consent flow leaves it when consent was refused or failed.
        AdManager.personalizedAds = false
        startApp(TestConfig())
        // The request's network extras carry "npa" = "1" when personalizedAds was false at start.
        assertEquals("1", MobileAds.lastRequest!!.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa"))
    }

    @Test
    fun aPremiumUserPassesTheGateWithoutAnAd() {
        BillingClient.markPurchasedForTest("all_life")
        startApp(TestConfig())
        var ran = 0
        // showInterstitial returns false and runs the action synchronously, with no show event.
        assertFalse(AdManager.showInterstitial(activity, null, "theme_card") { ran++ })

        assertEquals(1, ran)
        assertTrue(loggedEvents("A_AdInter_Show").isEmpty())
    }

    @Test
    fun aRewardUnlockShowsTheAdStoresTheUnlockAndReportsIt() {
        startApp(TestConfig())
        unlock()
        // Before idle(), the enable callback has only had false and no success has come.
        assertEquals(listOf(false), enabled)
        assertEquals(0, unlocked)
        idle()

        assertEquals(listOf("Watermarktheme42/red"), stored)
        assertEquals(1, unlocked)
        assertEquals(listOf(false, true), enabled)
        assertEquals("theme_install_wallpaper_item_watermark", loggedEvents("A_AdReward_Show").single()!!.getString("from"))
        assertEquals(1, loggedEvents("A_AdReward_ShouldShow").size)
    }

    @Test
    fun withoutARewardedAdTheInterstitialUnlocks() {
        // "{}" leaves no rewarded units, so the unlock falls back to the interstitial.
        startApp(TestConfig(reward = "{}"))
        unlock()
        idle()

        assertEquals(listOf("Watermarktheme42/red"), stored)
        assertEquals(1, unlocked)
        assertEquals(1, loggedEvents("A_AdInter_Show").size)
    }

    @Test
    fun theAdWaitDialogWaitsForAReadyAdAndTheUnlockGoesOn() {
        // With no ad units nothing is ready, so the waiting unlock opens the dialog.
        startApp(null)
        unlock()
        idle()
        assertTrue(adWaitDialog()!!.isAdded)
        assertEquals(0, unlocked)

        // An ad becomes ready while the dialog waits.
        AdManager.configSource = TestConfig()
        AdManager.getInstance(app).applyInitConfig()
        AdManager.getInstance(app).loadAds()
        // Advances the main looper clock 2 s, enough for the new ads to load and the dialog to
        // hand off to the unlock.
        idleFor(2)

        assertNull(adWaitDialog())
        assertEquals(1, unlocked)
        assertEquals(listOf("Watermarktheme42/red"), stored)
    }

    @Test
    fun theAdWaitDialogSaysWhenNoAdIsReady() {
        startApp(null)
        unlock()
        // With no ad at all, within 6 s the dialog is dismissed and a toast is shown, but no
        // success comes.
        idleFor(6)

        assertNull(adWaitDialog())
        assertEquals(0, unlocked)
        assertEquals(app.getString(R.string.ad_not_loaded_yet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withNoAdAndNoWaitTheUnlockOnlySaysSo() {
        startApp(null)
        // Everything here happens without idle(): no dialog, the enable callback gets false then
        // true, and a toast.
        unlock(waitForAd = false)

        assertNull(adWaitDialog())
        assertEquals(listOf(false, true), enabled)
        assertEquals(app.getString(R.string.ad_not_loaded_yet), ShadowToast.getTextOfLatestToast())
    }
}
