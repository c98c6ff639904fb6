/*
 * Checks the subscription screens against a billing client that can be told which products count
 * as bought and what prices the store reports. setUp resets the ad layer, re-runs the
 * application's onCreate, and drains pending work with idle(). storeSells writes a ProductDetails
 * into a product's observable state, which the screens read to label their rows. A tap then runs a
 * purchase that fails unless markPurchasedForTest named that product first. A success turns
 * premium on and finishes the screen.
 */
package app.vip

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.idle
import app.ads.loggedEvents
import app.ads.resetAdLayer
import billing.BillingState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    /**
     * Cast to ThemeApplication so setUp can call its onCreate again.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication

    @Before
    fun setUp() {
        resetAdLayer()
        app.onCreate()
        idle()
    }

    /** The store's answer for [id]: a product with a price. */
    private fun storeSells(id: String, price: String, micros: Long, currency: String) {
        // The !! requires the id to be a product the billing data source already tracks; an
        // unknown id throws. Micros are the price times one million, e.g. 29_990_000 for 29.99.
        BillingState.billingDataSource.productStates[id]!!.value =
            ProductDetails(id, BillingClient.ProductType.SUBS, id, "", ProductDetails.OneTimePurchaseOfferDetails(price, micros, currency))
    }

    private fun openVip(): VipActivity {
        // The source string given to createIntent comes back as the activity's from field and,
        // after a purchase, in the result intent.
        val activity = Robolectric.buildActivity(VipActivity::class.java, VipActivity.createIntent(app, "vip_card_theme_unlock")).setup().get()
        idle()
        return activity
    }

    /**
     * Rows are tagged with their product id, so a row is found by tag inside the product list.
     */
    private fun VipActivity.row(id: String) = requireViewById<LinearLayout>(R.id.vip_products).findViewWithTag<LinearLayout>(id)

    @Test
    fun theVipScreenOpensWithItsSourceAndShowsTheProductsWithTheStorePrices() {
        storeSells("sub_yearly", "$29.99", 29_990_000, "USD")
        val activity = openVip()

        assertEquals("vip_card_theme_unlock", activity.from)
        val rows = activity.requireViewById<LinearLayout>(R.id.vip_products)
        // The rows keep this order of five products even though only sub_yearly got a store price
        // here.
        assertEquals(listOf("sub_weekly", "sub_monthly", "sub_quarterly", "sub_yearly", "all_life"), (0 until rows.childCount).map { rows.getChildAt(it).tag })
        assertEquals("$29.99", activity.row("sub_yearly").requireViewById<TextView>(R.id.vip_product_price).text.toString())
        assertEquals("Premium, yearly", activity.row("sub_yearly").requireViewById<TextView>(R.id.vip_product_title).text.toString())
    }

    @Test
    fun aPurchaseOnTheVipScreenEndsUnpaidAndPremiumStaysOff() {
        val activity = openVip()

        // Nothing was marked purchased, so the purchase fails: premium stays off, the screen stays
        // open and a failure toast shows.
        activity.row("sub_yearly").performClick()
        idle()

        assertFalse(BillingState.isPremium())
        assertFalse(activity.isFinishing)
        assertEquals(app.getString(R.string.vip_purchase_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBoughtSubscriptionTurnsPremiumOnAndClosesTheScreenWithItsResult() {
        // Marked before the tap so the billing client completes the purchase of this product.
        BillingClient.markPurchasedForTest("sub_weekly")
        val activity = openVip()

        activity.row("sub_weekly").performClick()
        idle()

        assertTrue(BillingState.isPremium())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("vip_card_theme_unlock", shadowOf(activity).resultIntent.getStringExtra(VipActivity.EXTRA_FROM))
    }

    @Test
    fun thePetSubscribeScreenShowsItsOffersAndBuysThem() {
        storeSells("pet_yearly", "$19.99", 19_990_000, "USD")
        // The static starter only records a started intent; that intent is then built into a real
        // activity so its extras reach the screen.
        PetSubscribeActivity.startPetSubActivity(app, "wish")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PetSubscribeActivity::class.java, intent).setup().get()
        idle()
        val yearly = activity.requireViewById<TextView>(R.id.pet_sub_yearly)
        // The label shows the currency code and amount, USD 19.99, not the store's formatted
        // $19.99 string.
        assertEquals("Pet premium, yearly USD 19.99", yearly.text.toString())

        yearly.performClick()
        idle()
        assertFalse(BillingState.isPremium())
        assertFalse(activity.isFinishing)
        assertEquals(app.getString(R.string.message_error), ShadowToast.getTextOfLatestToast())
        // The failed tap still logs exactly one click event naming the chosen plan.
        assertEquals("yearly", loggedEvents("A_Pet_Subscribe_onClick").single().getString("item"))

        // Only pet_monthly is marked, so the monthly tap succeeds where the yearly one failed.
        BillingClient.markPurchasedForTest("pet_monthly")
        activity.requireViewById<TextView>(R.id.pet_sub_monthly).performClick()
        idle()
        assertTrue(BillingState.isPremium())
        assertTrue(activity.isFinishing)
    }
}
