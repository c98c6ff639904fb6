/*
 * Writes rows through each DAO of AppDataBase and reads them back. This includes queries the app
 * runs elsewhere through Room's performSuspending and through LiveData from the invalidation
 * tracker. The @After method closes the database, and db asks getInstance on every use, so code
 * after a close reaches an open instance. LiveData results are read through await, which observes
 * forever, pumps the main looper and polls until a predicate accepts the value. runBlocking lets
 * the tests call suspending DAO methods directly.
 */
package app.db

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.util.performSuspending
import app.db.dao.EntityQuery
import app.db.dao.MyWidgetCallable
import app.callbacks3.ResultMapper
import app.db.dao.AppCallbacks
import app.factory.WidgetQueryFunction
import app.widget.deleteAppWidgets
import app.widget.insertWidgetSizes
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPack
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each store of the app database, through the app's DAOs and queries, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {

    /**
     * This is a getter, not a stored value: after close() the next use asks getInstance again.
     */
    private val db get() = AppDataBase.getInstance()

    @After
    fun close() = db.close()

    /** The latest value of a Room LiveData, once [ready] accepts it. */
    private fun <T> LiveData<T>.await(ready: (T?) -> Boolean = { it != null }): T? {
        // The observer has an empty body. Observing forever makes the LiveData active, which is
        // what makes Room run its query.
        val observer = androidx.lifecycle.Observer<T> { }
        observeForever(observer)
        try {
            // It makes up to 500 rounds of 10 ms, about five seconds, and idles the main looper
            // each round because LiveData values are set on it. By default it waits for a non-null
            // value.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (ready(value)) return value
                Thread.sleep(10)
            }
            throw AssertionError("no value")
        } finally {
            // The observer is removed on success and on timeout alike, so the LiveData is not left
            // active.
            removeObserver(observer)
        }
    }

    @Test
    fun placedWidgetsAreSavedFoundByKeyDeletedAndKeptAcrossReopen() = runBlocking {
        // One widget is saved under app widget ids 7 and 8, and a copy with another key under 9.
        val widget = MyWidgetEntity("clock", 2, 2, 5, 60000, listOf("a.png", "b.png"), true)
        db.widgetDao().saveWidgetEntity(AppWidgetEntity(7, widget))
        db.widgetDao().saveWidgetEntity(AppWidgetEntity(8, widget))
        db.widgetDao().saveWidgetEntity(AppWidgetEntity(9, widget.copy(key = "other")))

        val found = db.widgetDao().queryByKey("clock")
        // queryByKey returns only the rows with key clock, which are 7 and 8 in that order.
        assertEquals(listOf(7, 8), found.map { it.appWidgetId })
        // The entity rebuilt from the stored row equals the original, so every field survives the
        // round trip.
        assertEquals(widget, MyWidgetEntity(found[0]))

        deleteAppWidgets(listOf(7, 9))
        db.close()
        // Deleting 7 and 9 and then closing and reopening leaves only 8 with its widget.
        assertEquals(listOf(AppWidgetEntity(8, widget)), AppDataBase.getInstance().widgetDao().getAll())
    }

    @Test
    fun myWidgetsAreStoredPerSizeFoundDeletedAndListedLive() = runBlocking {
        val dao = db.myWidgetDao()
        // A single call stores the p.png widget under more than one size; the checks below find it
        // at size 2, where it is replaced, and at size 3.
        insertWidgetSizes(MyWidgetEntity("diy", -1, 1, 800, 30000, listOf("p.png")))
        // The same key, position and size replaces the row (unique index).
        dao.insertMyWidget(MyWidgetEntity("diy", -1, 2, 800, 30000, listOf("q.png")))

        // WidgetListFragment's live list of size 2.
        val live = dao.db.invalidationTracker.createLiveData(arrayOf("myWidget"), false, WidgetQueryFunction(2, dao))
        val sizeTwo = live.await() as List<*>
        // Size 2 lists only the replacing row, so the replace left no duplicate.
        assertEquals(listOf(MyWidgetEntity("diy", -1, 2, 800, 30000, listOf("q.png"))), sizeTwo)

        // WidgetPicLoadCoroutine looks a widget up by (key, position, size).
        val one = performSuspending(dao.db, true, true, MyWidgetCallable("diy", -1, 3, dao)) as MyWidgetEntity
        assertEquals(listOf("p.png"), one.picList)
        // BuildWidgetItemsCoroutine deletes with (key, size, position).
        performSuspending(dao.db, false, true, MyWidgetCallable("diy", 3, -1))
        // The lookup now finds nothing, so the delete matched the size-3 row.
        assertNull(performSuspending(dao.db, true, true, MyWidgetCallable("diy", -1, 3, dao)))
        // The live size-2 list still holds one row, so the delete touched only size 3.
        assertEquals(1, (live.await { (it as List<*>?)?.size == 1 } as List<*>).size)
    }

    @Test
    fun petDataRoundTrips() = runBlocking {
        val dao = db.petDao()
        dao.insertActivities(listOf(PetEntity("cat", "Cat", 1, 1, favoriteFoodKeys = listOf("fish", "milk"))))
        // Asking for cat and dog returns only the stored cat, with its list column intact.
        assertEquals(listOf("fish", "milk"), dao.queryPetsByKeys(listOf("cat", "dog")).single().favoriteFoodKeys)
        assertEquals(listOf("cat"), dao.observeAllPets().map { it.key })

        dao.insertPetStatus(PetStatusEntity(id = "1", hungry = 70))
        dao.insertPetStatus(PetStatusEntity(id = "2", incubationSuccessful = 1))
        // Status 1 has no incubationSuccessful value and counts as incubating. Status 2, with 1,
        // counts as hatched.
        assertEquals(listOf("1"), dao.queryIncubatingPetStatusByIds(listOf("1", "2")).map { it.id })
        assertEquals(listOf("2"), dao.queryHatchedPetStatusByIds(listOf("1", "2")).map { it.id })
        assertEquals(70, dao.observeIncubatingPetStatus("1").await()!!.hungry)

        // Both the tools map and the pets list are stored as columns and read back equal.
        dao.insertPetUserInfo(PetUserInfoEntity("user", mutableMapOf("fish" to 3), listOf("1", "2")))
        val info = dao.queryPetsByName("user").single()
        assertEquals(mapOf("fish" to 3), info.tools)
        assertEquals(listOf("1", "2"), dao.observePetUserInfo("user").await()!!.pets)

        dao.insertMyWidgets(listOf(PetGoodsEntity("fish", "Fish", 0, "f.png", 0), PetGoodsEntity("soap", "Soap", 0, "s.png", 1)))
        // FavoriteFoodsLoader reads goods by keys.
        val foods = performSuspending(dao.database, true, true, EntityQuery(4, "SELECT * FROM petGoods Where [key] in (?)", listOf("fish"))) as List<*>
        assertEquals("Fish", (foods.single() as PetGoodsEntity).name)

        dao.insertMyWidgetStyles(listOf(PetWidgetStyleEntity("style", "Style", 0, "s", "m", "l")))
        dao.insertMyWidgetBackgrounds(listOf(PetWidgetBackgroundEntity("wbg", "Bg", 1, "s", "m", "l")))
        dao.insertPetBackgrounds(listOf(PetBackgroundEntity("pbg", "Room", 0, "pet.png", "carpet.png")))
        // AppCallbacks(0) and ResultMapper(29) and (28) are passed as they stand. Each returns the
        // single row inserted just above.
        assertEquals("m", (performSuspending(dao.database, true, false, AppCallbacks(0)) as List<PetWidgetStyleEntity>).single().medium)
        assertEquals("wbg", (performSuspending(dao.database, true, false, ResultMapper(29)) as List<PetWidgetBackgroundEntity>).single().key)
        assertEquals("carpet.png", (performSuspending(dao.database, true, false, ResultMapper(28)) as List<PetBackgroundEntity>).single().bgCarpet)
    }

    @Test
    fun unlockStatesAreKept() = runBlocking {
        val goods = db.themeGoodsUnlockStatusDao()
        // Before any insert, observeUnlocked gives false rather than null, so await's non-null
        // check passes at once.
        assertEquals(false, goods.observeUnlocked("theme", "live").await())
        goods.insertUnlockStatus("theme", "live")
        assertEquals(true, goods.observeUnlocked("theme", "live").await())
        assertEquals("live", goods.observeUnlockStatus("theme", "live").await()!!.gName)

        db.petInfoDao().insert(RewardAdUnlockStatusEntity("wallpaper", true))
        assertEquals(listOf(RewardAdUnlockStatusEntity("wallpaper", true)), db.petInfoDao().queryAll())

        db.resourceUnlockStatusDao().insert(ResourceUnlockStatusEntity("Watermark3/star"))
        assertEquals("Watermark3/star", db.resourceUnlockStatusDao().query("Watermark3/star")!!.key)
        assertNull(db.resourceUnlockStatusDao().query("Watermark3/moon"))
        // queryGroup matches the whole part before the slash. Watermark3 finds the star row, while
        // Watermark finds none even though it is a prefix.
        assertEquals(1, db.resourceUnlockStatusDao().queryGroup("Watermark3").size)
        assertEquals(0, db.resourceUnlockStatusDao().queryGroup("Watermark").size)

        db.themeUnlockStatusDao().insert(ThemeUnlockStatusEntity("dark", false))
        assertEquals(false, db.themeUnlockStatusDao().query("dark")!!.isLocked)
    }

    @Test
    fun rewardsAreSummedByType() = runBlocking {
        val dao = db.rewardsDao()
        // RewardsDao.insert blocks, so it runs off the main thread.
        withContext(Dispatchers.IO) {
            dao.insert(RewardsEntity("a", 5, 5, "coins"))
            dao.insert(RewardsEntity("b", 7, 7, "coins"))
            dao.insert(RewardsEntity("c", 100, 100, "gems"))
        }
        // 5 + 7 = 12 for coins; the gems row is left out.
        assertEquals(12, dao.sumCount("coins"))
        // A type with no rows sums to null, not 0, as SQL SUM does over no rows.
        assertNull(dao.sumCount("stars"))
    }

    @Test
    fun favoritesAreAddedListedAndRemoved() = runBlocking {
        val dao = db.favoriteDao()
        dao.addFavorite(FavoriteResEntity("w1", thumb = "t.png", isFree = 1))
        dao.addFavorite(FavoriteResEntity("w2"))
        dao.removeFavorite("w2")
        // Only w1 remains, with its thumb and isFree values kept.
        assertEquals(listOf(FavoriteResEntity("w1", thumb = "t.png", isFree = 1)), dao.getFavorites())
    }

    @Test
    fun diyIconPacksKeepTheirIcons() = runBlocking {
        val dao = db.diyIconPackDao()
        val icons = DiyIconPackList(listOf(DiyIconPack("a.png", "com.a")))
        dao.insert(DiyIconPackEntity("1", icons))
        dao.insert(DiyIconPackEntity("2", null))
        // getAll lists key 2 before key 1, the reverse of insertion order.
        assertEquals(listOf("2", "1"), dao.getAll().map { it.key })
        assertEquals(icons, dao.getByKey("1")!!.iconList)
        // A null icon list is stored as such and reads back as null.
        assertNull(dao.getByKey("2")!!.iconList)
    }
}
