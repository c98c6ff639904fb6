/*
 * Drives the pet's entry points end to end under Robolectric: the home tab's first banner, the pet
 * widget's tap broadcast, and the hatch starter called directly on a stopped screen. Each test
 * relies on PetTestSupport, started before it and stopped after it, for the pet server and the
 * stored user and egg. The banner test also runs its own content server, kept in content so the
 * teardown can stop it. That test clicks the same banner three times and checks where each click
 * goes as the stored pet status changes: the guide and then the hatching screen, the hatching
 * screen directly, then the pet room.
 */
package com.live.wallpaper.theme.background.launcher.free.pet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.api.ContentServerSupport.idleUntil
import com.google.gson.JsonParser
import contentserver.ContentServer
import java.io.File
import app.pet.PetHatchGuideDialog
import app.pet.PetHatchStarter
import app.pet.PetRepository
import app.pet.PetTestSupport
import app.widget.BaseWidgetProvider
import app.widget.WidgetUtils
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ways into the pet: the home tab's pet banner (PetHatchStarter) and the pet widget's tap. */
@RunWith(RobolectricTestRunner::class)
class PetEntryTest {

    @Before
    fun start() {
        resetAdLayer()
        PetTestSupport.start()
    }

    /**
     * Null unless a test starts its own content server; the teardown stops a server only in that
     * case.
     */
    private var content: ContentServer? = null

    @After
    fun stop() {
        content?.stop()
        PetTestSupport.stop()
    }

    @Test
    fun theHomeTabsPetBannerShowsTheGuideThenTheEggsHatchingThenThePetRoom() {
        // The content server's data set with a pet banner first.
        val data = JsonParser.parseString(File("stubs/contentserver/content.json").readText()).asJsonObject
        // Inserting at index 0 makes the pet banner the first page of the home banner pager, which
        // is the page enter() clicks.
        data.getAsJsonArray("banners").asList().add(0, JsonParser.parseString("""{"key": "banner_pet", "type": ${SourceType.Pet.value}, "relationKey": "pet", "color": "#8d6e63"}"""))
        // The edited data goes to a temporary file because the content server reads its data set
        // from a file.
        val dataFile = File.createTempFile("content", ".json").apply { writeText(data.toString()) }
        // The shared support is started without running its own server, so the server below,
        // reading the edited file, can serve on the port the support holds.
        ContentServerSupport.start(running = false)
        content = ContentServer(dataFile, ContentServerSupport.port).start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the main activity has started something and then takes that intent; taking
        // it removes it, so each call sees only the next start.
        val started = { idleUntil { shadowOf(main).peekNextStartedActivity() != null }; shadowOf(main).nextStartedActivity }
        val home = main.supportFragmentManager.fragments.single { it.isVisible } as MixFragment
        // The banner pager's first child is its inner RecyclerView; the safe calls give null until
        // the banner row is bound.
        val pager = { home.getAdapter().bannerHolder.value.binding?.viewPager?.getChildAt(0) as RecyclerView? }
        idleUntil { pager()?.findViewHolderForAdapterPosition(0) != null }
        assertEquals("banner_pet", home.getAdapter().bannerHolder.value.bannerData?.first()?.key)
        fun enter() = pager()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        enter()
        // With the egg not yet hatched, the first click shows the guide dialog instead of starting
        // a screen.
        idleUntil { main.supportFragmentManager.findFragmentByTag("start_hatch_pet") != null }
        val guide = main.supportFragmentManager.findFragmentByTag("start_hatch_pet") as PetHatchGuideDialog
        // No raw "%1$s" text stands in the guide.
        assertEquals("", guide.requireView().findViewById<TextView>(R.id.pet_tip)!!.text.toString())
        // After go, the user holds exactly one pet, and the hatching screen is started with that
        // pet's id.
        guide.requireView().findViewById<View>(R.id.pet_guide_go)!!.performClick()
        var intent = started()
        assertEquals(PetHatchingActivity::class.java.name, intent.component?.className)
        val egg = PetTestSupport.userInfo().pets.single()
        assertEquals(egg, intent.getStringExtra("status_id"))
        idleUntil { guide.dismissed }

        // The second click finds the egg and skips the guide, starting the hatching screen with
        // the same id.
        enter()
        intent = started()
        assertEquals(PetHatchingActivity::class.java.name, intent.component?.className)
        assertEquals(egg, intent.getStringExtra("status_id"))

        // Once the stored status is marked hatched with incubationSuccessful = 1, the third click
        // opens the pet room instead.
        runBlocking { PetRepository.savePetStatus(PetTestSupport.status(egg).apply { incubationSuccessful = 1 }) }
        enter()
        assertEquals(PetActivity::class.java.name, started().component?.className)
    }

    @Test
    fun theGuideComesBackWhenTheScreenWasLeftDuringTheCheck() {
        // setup() brings the screen to resumed; pausing, saving its state and stopping it leaves
        // the fragment manager with its state saved while PetHatchStarter.start runs.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.pause().saveInstanceState(Bundle()).stop()
        runBlocking { PetHatchStarter("discover", screen.get(), null).start() }
        // The assertion below needs the guide present once the screen is back, not lost while the
        // screen was stopped.
        screen.start().resume()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("start_hatch_pet") is PetHatchGuideDialog)
    }

    @Test
    fun thePetWidgetsTapOpensNothingWithoutAnEggAndTheEggsHatchingWithOne() {
        val app = RuntimeEnvironment.getApplication()
        // The broadcast carries the pet action to the widget provider class, as a tap on the pet
        // widget would.
        val tap = { app.sendBroadcast(Intent(app, WidgetUtils.getProviderClass(2)).setAction(BaseWidgetProvider.ACTION_PET)) }

        tap()
        // With nothing to wait for, the main looper is idled fifty times with 10 ms sleeps, about
        // half a second, so work started by the tap can finish before the test asserts that no
        // activity started.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(shadowOf(app).nextStartedActivity)

        // Only now is an egg stored, so the second tap has something to open.
        val egg = PetTestSupport.egg()
        tap()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PetHatchingActivity::class.java.name, intent.component?.className)
        assertEquals(egg.id, intent.getStringExtra("status_id"))
        // from_widget is true, marking that this start came from the widget.
        assertTrue(intent.getBooleanExtra("from_widget", false))
    }
}
