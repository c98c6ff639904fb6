/*
 * Supplies Room's hooks for AppDataBase: each DAO accessor, the open delegate, the invalidation
 * tracker and table clearing. The accessors build their DAO with this database on first use and
 * return that same one after. The tracker and clearAllTables both work from the one TABLES list of
 * twenty table names.
 */
package com.live.wallpaper.theme.background.launcher.free.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import app.db.dao.DiyIconPackDao
import app.db.dao.MyWidgetDao
import app.db.dao.PetDao
import app.db.dao.PetInfoDao
import app.db.dao.PetStatusDao
import app.db.dao.ResourceDao
import app.db.dao.RewardsDao
import app.db.dao.ThemeGoodsDao
import app.db.dao.ThemeGoodsUnlockStatusDao
import app.db.dao.WidgetDao
import app.db.open.AppDatabaseOpenDelegate

/** The implementation that Room.databaseBuilder loads for [AppDataBase]. */
class AppDataBase_Impl : AppDataBase() {
    /**
     * Kotlin's lazy is synchronized by default, so two threads that first ask for a DAO at once
     * still share one instance.
     */
    private val myWidgetDao = lazy { MyWidgetDao(this) }
    private val widgetDao = lazy { WidgetDao(this) }
    private val petDao = lazy { PetDao(this) }
    private val themeGoodsUnlockStatusDao = lazy { ThemeGoodsUnlockStatusDao(this) }
    private val petInfoDao = lazy { PetInfoDao(this) }
    private val resourceUnlockStatusDao = lazy { PetStatusDao(this) }
    private val themeUnlockStatusDao = lazy { ThemeGoodsDao(this) }
    private val rewardsDao = lazy { RewardsDao(this) }
    private val favoriteDao = lazy { ResourceDao(this) }
    private val diyIconPackDao = lazy { DiyIconPackDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = AppDatabaseOpenDelegate(this)

    /**
     * The two empty maps mean no shadow tables and no views, so only changes to a name in TABLES
     * reach observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    override fun clearAllTables() {
        // Deletes the rows of every listed table; false tells Room there are no foreign keys to
        // switch off while it clears.
        performClear(false, *TABLES)
    }

    /** Lets the open delegate start the invalidation tracker when the database opens. */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        // internalInitInvalidationTracker is a protected RoomDatabase hook, which this public
        // method hands on to the open delegate.
        internalInitInvalidationTracker(connection)
    }

    override fun myWidgetDao(): MyWidgetDao = myWidgetDao.value
    override fun widgetDao(): WidgetDao = widgetDao.value
    override fun petDao(): PetDao = petDao.value
    override fun themeGoodsUnlockStatusDao(): ThemeGoodsUnlockStatusDao = themeGoodsUnlockStatusDao.value
    override fun petInfoDao(): PetInfoDao = petInfoDao.value
    override fun resourceUnlockStatusDao(): PetStatusDao = resourceUnlockStatusDao.value
    override fun themeUnlockStatusDao(): ThemeGoodsDao = themeUnlockStatusDao.value
    override fun rewardsDao(): RewardsDao = rewardsDao.value
    override fun favoriteDao(): ResourceDao = favoriteDao.value
    override fun diyIconPackDao(): DiyIconPackDao = diyIconPackDao.value

    private companion object {
        /**
         * A table added to the schema must also be named here, or it is neither observed nor
         * cleared.
         */
        val TABLES = arrayOf(
            "rewardad_unlock_status", "theme_unlock_status", "rewards_data", "appWidgets",
            "myWidget", "diyIconPack", "theme_goods_unlock_status", "pet", "petGoods", "petStatus",
            "petUserInfo", "petWidgetStyle", "petWidgetBackground", "petBackground",
            "thanksgivingDailyTask", "thanksgivingInstallThemeRecords", "thanksgivingPrizeRecord",
            "thanksgivingTheme", "resourceUnlockStatus", "favoriteRes",
        )
    }
}
