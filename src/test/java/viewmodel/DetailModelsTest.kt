/*
 * Exercises two view models on the Robolectric application. FavoriteViewModel adds, lists, toggles
 * and reloads a favourite for a SourceBrief, and a ResourceViewModel from PetViewModelFactory
 * stores and reads an unlock state. Suspending calls run under runBlocking. Changes that land
 * later are awaited with ContentServerSupport.idleUntil rather than asserted at once.
 */
package viewmodel

import app.api.ContentServerSupport
import app.pet.PetViewModelFactory
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The two models every detail screen shares: favourites and unlock states, on the app database. */
@RunWith(RobolectricTestRunner::class)
class DetailModelsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun favoritesAddAndRemove() {
        val model = FavoriteViewModel(app)
        val brief = SourceBrief("sky").apply { packageUrl = "http://127.0.0.1/files/sky.zip"; sourceType = 1 }
        runBlocking { model.addFavorite(app, brief) }
        assertEquals(listOf("sky"), runBlocking { model.favorites() }.map { it.key })
        // The stored favourite keeps the brief's storageKey, not only its key.
        assertEquals(brief.storageKey, runBlocking { model.favorites() }.single().storageKey)

        // The favourite button removes a favourite, and stores it again on the next tap.
        ContentServerSupport.idleUntil { model.favorite.value != null }
        val stored = model.favorite.value!!
        runBlocking { model.updateFavorite(stored) }
        assertTrue(runBlocking { model.favorites() }.isEmpty())
        ContentServerSupport.idleUntil { model.favorite.value == null }
        runBlocking { model.updateFavorite(stored) }
        // load reads the favourite back for brief, so favorite is expected to show key sky again.
        runBlocking { model.load(app, brief) }
        ContentServerSupport.idleUntil { model.favorite.value?.key == "sky" }
    }

    @Test
    fun storedUnlockReadsBack() {
        val model = PetViewModelFactory(app, 5).create(ResourceViewModel::class.java)
        assertFalse(runBlocking { model.isUnlocked("sunset") })
        model.saveUnlockStatus(ResourceUnlockStatusEntity("sunset"))
        // saveUnlockStatus is not a suspending call, so the test waits until the stored state
        // reads back.
        ContentServerSupport.idleUntil { runBlocking { model.isUnlocked("sunset") } }
        // Only the saved key is unlocked.
        assertFalse(runBlocking { model.isUnlocked("sky") })
    }
}
