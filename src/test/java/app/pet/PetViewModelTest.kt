/*
 * Checks PetViewModel's loads against the pet server that PetTestSupport starts before each test
 * and stops, with the database closed, after it. The success test lays an egg first. It then runs
 * the pet list, general info and food loads in that order, and reads the stored pets, the goods of
 * one type, and the egg's and user's updated rows. The failure test covers one refused request and
 * one made after the server is stopped. Each load returns a Success or an Error result.
 */
package app.pet

import androidx.room.util.performSuspending
import app.query.GoodsTypeQuery
import app.result.Error
import app.result.Success
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pet data sync: PetViewModel's loads from the pet server stand-in into the pet tables. */
@RunWith(RobolectricTestRunner::class)
class PetViewModelTest {
    /**
     * This is a getter, so each use builds a new view model on the application and no model state
     * carries between calls.
     */
    private val model get() = PetViewModel(RuntimeEnvironment.getApplication())
    /**
     * The user id is read through the repository call that PetTestSupport also uses for the egg's
     * user info.
     */
    private val userId get() = PetRepository.getOrCreateUserId()

    @Before
    fun start() {
        PetTestSupport.start()
    }

    @After
    fun stop() = PetTestSupport.stop()

    @Test
    fun theDataSyncFillsThePetTablesFromThePetServer() = runBlocking {
        // The egg must exist before getGeneralInfo, which takes its id and later shows in the
        // egg's widget style and background.
        val egg = PetTestSupport.egg()

        assertTrue(model.getPetList() is Success<*>)
        assertTrue(model.getGeneralInfo(egg.id, userId) is Success<*>)
        assertTrue(model.getFoodList("panda", userId) is Success<*>)

        val pets = PetRepository.observeAllPets()
        assertEquals(setOf("panda", "dog", "cat", "fox", "dinosaur"), pets.map { it.key }.toSet())
        val panda = pets.single { it.key == "panda" }
        assertEquals(PetTestSupport.server!!.url + "files/panda.zip", panda.packageUrl)
        assertEquals(listOf("apple", "bamboo"), panda.favoriteFoodKeys)
        // The goods are queried directly on the DAO's database rather than through the view model,
        // with the wash style and 2 as arguments.
        val washGoods = performSuspending(PetRepository.petDao.database, true, false, GoodsTypeQuery(PetType.WASH.style, 2))
        assertEquals(listOf("soap", "bubble_bath"), washGoods.map { it.key })
        // The egg's widgets get the last free style and the first free background; the user
        // owns none of each goods yet and gets the first free room background.
        val status = PetTestSupport.status(egg.id)
        assertEquals("style_frame" to "bg_sky", status.smallWidgetStyle to status.smallWidgetBackground)
        assertEquals(0, PetTestSupport.userInfo().tools["soap"])
        assertEquals("room_day", PetTestSupport.userInfo().petBackground)
    }

    @Test
    fun aRefusedOrFailedLoadIsAnErrorAndStoresNothing() = runBlocking {
        // An unknown pet key comes back as an Error result rather than as a thrown exception.
        assertTrue(model.getFoodList("unicorn", userId) is Error<*>)
        // With the server stopped, the pet list request fails, and the empty pet table shows that
        // nothing was stored.
        PetTestSupport.server!!.stop()

        assertTrue(model.getPetList() is Error<*>)
        assertTrue(PetRepository.observeAllPets().isEmpty())
    }
}
