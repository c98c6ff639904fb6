/*
 * Drives PetActivity against the pet data set up by PetTestSupport, which each test starts and
 * stops. open() seeds a hatched pet with goods counts and syncs. It launches the room through
 * startPetActivity and waits until the favourite foods and the pet's status have loaded. Goods are
 * used by calling the panel adapter's click listener directly. Results are then polled with
 * idleUntil on PetTestSupport's status and tool counts, re-read on every check. Other tests cover
 * the get-item dialog's video and store paths, the premium gift, and the widget designer's write
 * to the placed pet widget.
 */
package com.live.wallpaper.theme.background.launcher.free.pet

import android.appwidget.AppWidgetManager
import android.view.View
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport.idleUntil
import app.pet.PetGetItemDialog
import app.pet.PetRepository
import app.pet.PetTestSupport
import app.pet.PetWidgetDialog
import app.widget.WidgetUtils
import billing.BillingState
import com.android.billingclient.api.BillingClient
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The pet room: goods use, items got by ad or bought, and the pet widget designer. */
@RunWith(RobolectricTestRunner::class)
class PetActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each idleUntil check sees the current counts rather than a snapshot.
     */
    private val tools get() = PetTestSupport.userInfo().tools

    @Before
    fun start() {
        resetAdLayer()
        PetTestSupport.start()
    }

    @After
    fun stop() = PetTestSupport.stop()

    /** The room of a hatched panda whose owner has [tools], once its favourite foods have come from the server. */
    private fun open(tools: Map<String, Int> = emptyMap(), updatedAgo: Long = 0L): PetActivity {
        // updatedAgo moves the pet's last update time back by that many milliseconds, which the
        // gauges then age from.
        val pet = PetTestSupport.egg(hatched = true, tools = tools, updatedAgo = updatedAgo)
        PetTestSupport.sync(app)
        PetActivity.startPetActivity(app, "discover", false)
        val room = Robolectric.buildActivity(PetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Both the two favourite foods and the status of the seeded pet must be loaded before the
        // panels are used.
        idleUntil { room.favoriteFoods?.size == 2 && room.petStatus?.id == pet.id }
        return room
    }

    /** Taps the goods [key] in the open panel. */
    private fun PetActivity.tap(panel: PetActivity.Panel, key: String) {
        // Taps without the view: finds the first goods entity with the key and calls the listener
        // with its index. A missing key gives index -1.
        val adapter = panel.list.adapter as PetActivity.GoodsAdapter
        adapter.listener!!.onItemClick(adapter.items.indexOfFirst { (it as PetGoodsEntity).key == key })
    }

    @Test
    fun feedingWashingAndTheToiletChangeThePetsGaugesAndUseUpTheItems() {
        val room = open(mapOf("apple" to 2, "soap" to 1, "golden_toilet" to 1))
        // A lambda, so every call re-reads the stored status.
        val status = { PetTestSupport.status(room.petStatus!!.id) }

        room.tap(room.binding.foodPanel, "apple")
        // One apple raises hunger from 50 to 60 and takes the count from 2 to 1.
        idleUntil { status().hungry == 60 && tools["apple"] == 1 }
        room.binding.cleanTab.performClick()
        room.tap(room.binding.cleanPanel, "soap")
        // The soap works the same way: dirty goes to 60 and the single soap is used up.
        idleUntil { status().dirty == 60 && tools["soap"] == 0 }
        // A premium item counts 50: the need of the toilet goes from 50 to 0, no lower.
        room.binding.toiletTab.performClick()
        room.tap(room.binding.toiletPanel, "golden_toilet")
        idleUntil { status().urination == 0 && tools["golden_toilet"] == 0 }
        assertTrue(status().lastHungryUpdateTime > 0)
        // The health label is read as a TextView and polled until it shows 60%.
        idleUntil { room.binding.healthGauge.percentText.let { (it as android.widget.TextView).text == "60%" } }
    }

    @Test
    fun theGaugesShowTheValuesByTheHoursSinceTheirLastUpdateAndFeedingAddsToThem() {
        // Last fed, washed and to the toilet five hours ago, at 50 each.
        val room = open(mapOf("apple" to 1), updatedAgo = 5 * 60 * 60 * 1000L)
        // From 50 each five hours ago, the shown values are 10, 10 and 70.
        assertEquals(Triple(10, 10, 70), Triple(room.health, room.dirty, room.waste))

        room.tap(room.binding.foodPanel, "apple")
        // An apple adds 10 to the current value: 50 to 60 when fresh, 10 to 20 here after five
        // hours.
        idleUntil { PetTestSupport.status(room.petStatus!!.id).hungry == 20 }
    }

    @Test
    fun aPremiumUserGetsTheGiftOfThePanelsGoodsOnceASlot() {
        val room = open()
        room.binding.toiletTab.performClick()
        // Without premium, the gift button is hidden.
        assertEquals(View.GONE, room.binding.toiletPanel.giftButton.visibility)

        // The gift is tapped directly after premium is switched on; performClick works even on a
        // hidden view.
        BillingState.vipState.value = true
        room.binding.toiletPanel.giftButton.performClick()
        // One gift gives two litter and one golden toilet, then the button hides again.
        idleUntil { tools["litter"] == 2 && tools["golden_toilet"] == 1 }
        idleUntil { room.binding.toiletPanel.giftButton.visibility == View.GONE }
    }

    @Test
    fun anItemIsGotByVideosAndTheNextFreeOneWaitsHalfAnHour() {
        // Rewarded videos need the test ad configuration.
        startAppWith(app, TestConfig())
        val room = open()

        room.tap(room.binding.foodPanel, "apple")
        // Idling the main looper lets the dialog fragment's transaction commit so
        // findFragmentByTag finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = room.supportFragmentManager.findFragmentByTag("pet_get_item") as PetGetItemDialog
        dialog.binding.actionIcon.performClick()
        // The first video gives one apple and shows the get layout; the buy button then brings the
        // count to 3 and closes the dialog.
        idleUntil { tools["apple"] == 1 }
        assertEquals(View.VISIBLE, dialog.binding.getLayout.visibility)
        dialog.binding.buyButton.performClick()
        idleUntil { tools["apple"] == 3 && !dialog.isAdded }

        room.tap(room.binding.foodPanel, "bamboo")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = room.supportFragmentManager.findFragmentByTag("pet_get_item") as PetGetItemDialog
        // The next item cannot be got at once: its action is disabled and the remaining time is
        // shown.
        idleUntil { !next.binding.actionIcon.isEnabled }
        assertEquals(View.VISIBLE, next.binding.remainingText.visibility)
    }

    @Test
    fun theItemWindowCanAlsoBePlacedInALayout() {
        val room = open()
        val dialog = PetGetItemDialog().apply { goods = (room.binding.foodPanel.list.adapter as PetActivity.GoodsAdapter).items.first() as PetGoodsEntity }
        // commitNow adds the dialog as a plain fragment in the content view, synchronously.
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
        assertTrue(dialog.requireView().isAttachedToWindow)
    }

    @Test
    fun anItemIsBoughtOnlyOnceTheStoreHasBeenPaid() {
        val room = open()
        room.tap(room.binding.foodPanel, "bamboo")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = room.supportFragmentManager.findFragmentByTag("pet_get_item") as PetGetItemDialog

        dialog.binding.buyButton.performClick()
        // Before the store product is paid for, buying shows the purchase error and gives no
        // bamboo.
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.purchase_error) }
        assertEquals(0, tools["bamboo"])

        // Marks the product as bought in the test billing client, so the next buy succeeds.
        BillingClient.markPurchasedForTest("pet_common_props")
        dialog.binding.buyButton.performClick()
        idleUntil { tools["bamboo"] == 1 }
    }

    @Test
    fun theWidgetDesignerAppliesAStyleAndBackgroundToThePlacedPetWidgetAndKeepsPremiumOnesLocked() {
        val room = open()
        val statusId = room.petStatus!!.id
        // A placed pet widget with id 42 and the pet's widget key plus "1" is stored so the
        // designer has a widget to update.
        val key = WidgetUtils.getPetWidgetKey(PetRepository.getOrCreateUserId(), statusId) + "1"
        runBlocking { AppDataBase.getInstance().widgetDao().saveWidgetEntity(AppWidgetEntity(appWidgetId = 42, key = key, size = 1, type = 900)) }

        room.binding.widgetButton.performClick()
        val designer = ShadowDialog.getLatestDialog() as PetWidgetDialog
        // Styles and backgrounds load asynchronously, three of each.
        idleUntil { designer.styleAdapter.itemCount == 3 && designer.backgroundAdapter.itemCount == 3 }
        // The style at index 2 is premium, so applying it opens the subscribe screen instead.
        designer.styleAdapter.listener!!.onItemClick(2)
        designer.binding.applyButton.performClick()
        assertEquals(PetSubscribeActivity::class.java.name, shadowOf(room).nextStartedActivity.component?.className)

        // A free style and background apply and start the install screen.
        designer.styleAdapter.listener!!.onItemClick(0)
        designer.backgroundAdapter.listener!!.onItemClick(1)
        designer.binding.applyButton.performClick()
        idleUntil { shadowOf(room).peekNextStartedActivity() != null }
        assertEquals(WidgetInstallActivity::class.java.name, shadowOf(room).nextStartedActivity.component?.className)
        val status = PetTestSupport.status(statusId)
        // The choices are stored on the pet's status as the small widget's style and background.
        assertEquals("style_round" to "bg_grass", status.smallWidgetStyle to status.smallWidgetBackground)
        // The last update broadcast targets only the placed widget's id.
        val update = shadowOf(app).broadcastIntents.last { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(listOf(42), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList())
        assertFalse(designer.isShowing)
    }
}
