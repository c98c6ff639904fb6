/*
 * Checks what a purchase started through BillViewModel leaves behind: the purchase state, the
 * premium flag in BillingState and whether AdManager still shows ads. Each test resets the ad
 * layer first. buy then runs the application's onCreate, builds a HostActivity, gets the view
 * model from its factory and launches the purchase from the vip_page screen. A product counts as
 * bought only when it is marked on BillingClient before buy is called.
 */
package app.ads

import androidx.lifecycle.ViewModelProvider
import app.api.ContentServerSupport
import app.billing.BillingRegistry
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import com.android.billingclient.api.BillingClient
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import session.AppSession
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @Before
    fun setUp() = resetAdLayer()

    private fun buy(productId: String): BillViewModel {
        // onCreate runs here, after setUp's reset, and idle is called so its work settles before
        // the activity is built.
        app.onCreate()
        idle()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The factory argument 0 is passed as it stands. The view model is scoped to this new
        // activity, so each buy call gets a fresh one.
        val model = ViewModelProvider(activity, BillViewModelFactory(0))[BillViewModel::class.java]
        model.launchPurchase(activity, productId, "vip_page")
        idle()
        return model
    }

    @Test
    fun aPurchaseStartedFromAScreenEndsUnpaidAndPremiumStaysOff() {
        // Nothing is marked as bought, so the purchase ends in ERROR, premium stays off and ads
        // stay on.
        val model = buy("sub_yearly")

        assertEquals(BillingRegistry.ERROR, model.purchaseState.value)
        assertFalse(BillingState.isPremium())
        assertTrue(AdManager.adsEnabled)
    }

    @Test
    fun aSubscriptionTheStoreSellsMakesTheUserPremiumAndTurnsAdsOff() {
        // Marking the product before buy makes the store report it as bought when launchPurchase
        // runs.
        BillingClient.markPurchasedForTest("sub_yearly")
        val model = buy("sub_yearly")

        assertEquals(BillingRegistry.SUCCESS, model.purchaseState.value)
        assertTrue(BillingState.isPremium())
        assertFalse(AdManager.adsEnabled)
    }

    @Test
    fun boughtCoinsAreNoPremium() {
        BillingClient.markPurchasedForTest("500_coins")
        // The balance is read before buying so the wait below can look for exactly 500 more coins.
        val before = AppSession.getInstance().coins
        val model = buy("500_coins")
        // The grant collector adds the bought coins to the balance.
        ContentServerSupport.idleUntil { AppSession.getInstance().coins == before + 500 }

        assertEquals(BillingRegistry.SUCCESS, model.purchaseState.value)
        // The coin purchase succeeds but leaves premium off.
        assertFalse(BillingState.isPremium())
    }
}
