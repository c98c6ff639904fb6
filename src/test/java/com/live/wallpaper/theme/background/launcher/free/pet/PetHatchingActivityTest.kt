/*
 * Tests the egg's hatching screen under Robolectric against the pet server that PetTestSupport
 * starts and stops around each test. The open helper starts the screen the way its entries do and
 * waits until both the pet list and the user's tools have loaded, so each test begins from loaded
 * data. Eggs are made with an age in milliseconds, and the tests check the screen at ten hours and
 * past a day, as well as the wish, the favourite name and the case of a server that is down.
 */
package com.live.wallpaper.theme.background.launcher.free.pet

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ContentServerSupport.idleUntil
import app.download2.WallpaperStorage
import app.pet.PetNameDialog
import app.pet.PetNameEditDialog
import app.pet.PetRepository
import app.pet.PetTestSupport
import app.pet.PetType2
import app.pet.PetWishDialog
import app.pet.PetWishDialog2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The egg's screen: its server loads, the countdown, the hatch and naming, the wish and the favourite name. */
@RunWith(RobolectricTestRunner::class)
class PetHatchingActivityTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        resetAdLayer()
        PetTestSupport.start()
    }

    @After
    fun stop() = PetTestSupport.stop()

    /** The egg's screen as its entry starts it, once the pets and the goods have come from the server. */
    private fun open(egg: PetStatusEntity): PetHatchingActivity {
        // The static starter records the start on the application; the next line builds the screen
        // from that recorded intent, so its extras are the ones the starter sets.
        PetHatchingActivity.startHatchingActivity(app, egg.id, "discover", false)
        val activity = Robolectric.buildActivity(PetHatchingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The "soap" tool in the user's info shows that the goods have arrived as well as the
        // pets.
        idleUntil { activity.currentPet() != null && "soap" in PetTestSupport.userInfo().tools }
        // The extra 200 ms of looper time lets UI updates posted after loading run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    private fun PetHatchingActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun theEggsScreenLoadsThePetsAndCountsDownTheRestOfItsDay() {
        // An egg ten hours old leaves 14 hours of its 24-hour day; after the moments that pass
        // before reading, the countdown shows 13:59 and some seconds.
        val activity = open(PetTestSupport.egg(ageMillis = 10 * HOUR))

        assertEquals(5, activity.petList!!.size)
        assertEquals(View.GONE, activity.binding.noDataView.visibility)
        assertTrue(activity.text(R.id.pet_hatch_countdown), activity.text(R.id.pet_hatch_countdown).startsWith("Hatches in 13:59:"))
        // An unhatched egg's button offers hatching with an ad.
        assertEquals(activity.getString(R.string.pet_hatch_with_ad), activity.text(R.id.pet_hatch_button))
    }

    @Test
    fun withoutTheServerAndNothingStoredTheScreenOffersToTryAgain() {
        // With the server stopped and nothing stored, loading fails and the no-data view appears.
        PetTestSupport.server!!.stop()
        PetHatchingActivity.startHatchingActivity(app, PetTestSupport.egg().id, "discover", false)
        val activity = Robolectric.buildActivity(PetHatchingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        idleUntil { activity.binding.noDataView.visibility == View.VISIBLE }
        // The server is brought back before the retry button is pressed so the reload can succeed.
        PetTestSupport.start()
        activity.binding.noDataView.findViewById<View>(R.id.no_data_button)!!.performClick()
        idleUntil { activity.binding.noDataView.visibility == View.GONE && activity.currentPet() != null }
    }

    @Test
    fun aHatchedEggIsNamedAndItsPetsRoomOpens() {
        // At 25 hours the egg is past the 24 the countdown spans, so the button shows the ready
        // text.
        val egg = PetTestSupport.egg(ageMillis = 25 * HOUR)
        val activity = open(egg)
        assertEquals(activity.getString(R.string.pet_hatch_ready), activity.text(R.id.pet_hatch_button))

        activity.requireViewById<View>(R.id.pet_hatch_button).performClick()
        // Two seconds of looper time pass before the naming dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("pet_profile_edit") != null }
        assertEquals(View.VISIBLE, activity.binding.petImage.visibility)
        val naming = activity.supportFragmentManager.findFragmentByTag("pet_profile_edit") as PetNameDialog
        naming.binding.petNameEdit.setText("Mochi")
        naming.binding.eggNameEdit.setText("Ann")
        naming.binding.confirmButton.performClick()

        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val roomIntent = shadowOf(activity).nextStartedActivity
        assertEquals(PetActivity::class.java.name, roomIntent.component?.className)
        // The hatching screen finishes as the pet room opens.
        assertTrue(activity.isFinishing)
        val status = PetTestSupport.status(egg.id)
        // The pet's name is stored as nickName and the egg's name as parentName, with
        // incubationSuccessful set to 1.
        assertEquals(Triple("Mochi", "Ann", 1), Triple(status.nickName, status.parentName, status.incubationSuccessful))
        // The new pet's values count from its hatch: never fed, it is not starving.
        val room = Robolectric.buildActivity(PetActivity::class.java, roomIntent).setup().get()
        idleUntil { room.petStatus != null }
        assertEquals(Triple(50, 50, 50), Triple(room.health, room.dirty, room.waste))
        // The hatched pet's files for "panda" are stored, normal.webp among them.
        assertTrue(File(WallpaperStorage.getPetFile(app, "panda"), "normal.webp").isFile)
    }

    @Test
    fun aWishWithAVideoPicksThePetTheEggHatchesInto() {
        // Only this test starts the app with a TestConfig before the wish, whose path here goes
        // through a video.
        startAppWith(app, TestConfig())
        val egg = PetTestSupport.egg()
        val activity = open(egg)

        activity.requireViewById<View>(R.id.pet_hatch_wish).performClick()
        // The wish picker is a plain Dialog, not a fragment, so it is found through ShadowDialog.
        val wish = ShadowDialog.getLatestDialog() as PetWishDialog
        // The picker holds six items once its content has loaded.
        idleUntil { wish.adapter.itemCount == 6 }
        // The dog is found by key, so its place in the loaded list does not matter.
        wish.adapter.listener!!.onItemClick(wish.adapter.items.indexOfFirst { (it as PetEntity).key == "dog" })
        assertEquals("dog", wish.selectedPet?.key)
        (wish.binding.e as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm step is a fragment tagged confirm_pet, and its mode must be 1 here.
        val confirm = activity.supportFragmentManager.findFragmentByTag("confirm_pet") as PetWishDialog2
        assertEquals(1, confirm.mode)
        confirm.binding.pet_mini_cd_image.performClick()

        // The test waits until the stored status shows the wish made, then checks the egg's type
        // and modifyWatchAd.
        idleUntil { PetTestSupport.status(egg.id).makeWish == 1 }
        val status = PetTestSupport.status(egg.id)
        assertEquals(PetType2.DOG.type to 3, status.petType to status.modifyWatchAd)
    }

    @Test
    fun theFavouritePetNameIsSavedOnThePetServer() {
        val activity = open(PetTestSupport.egg())
        activity.requireViewById<View>(R.id.pet_hatch_wish).performClick()
        val wish = ShadowDialog.getLatestDialog() as PetWishDialog
        idleUntil { wish.adapter.itemCount == 6 }

        // Position 5 is the last of the six items; clicking it opens the favourite-name editor
        // instead of choosing a pet.
        wish.adapter.listener!!.onItemClick(5)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("enter_favorite_pet_name") as PetNameEditDialog
        dialog.binding.padding_desc.setText("Mochi")
        dialog.binding.task_close.performClick()

        // The server keys the favourite name by this user id.
        val userId = PetRepository.getOrCreateUserId()
        idleUntil { PetTestSupport.server!!.petName(userId) != null }
        assertEquals("Mochi", PetTestSupport.server!!.petName(userId))
        // The name is also kept in the local user info.
        assertEquals("Mochi", PetTestSupport.userInfo().favoritePetName)
    }

    private companion object {
        /**
         * One hour in milliseconds: 60 × 60 × 1000.
         */
        const val HOUR = 3_600_000L
    }
}
