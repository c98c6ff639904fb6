package com.live.wallpaper.theme.background.launcher.free.db

import androidx.room.Room
import androidx.room.RoomDatabase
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
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/**
 * The app's Room database (schema version 12, tables in AppDatabaseOpenDelegate), one instance
 * for the process: [getInstance].
 */
abstract class AppDataBase : RoomDatabase() {

    /** myWidget: the user's widgets, one row per size. */
    abstract fun myWidgetDao(): MyWidgetDao

    /** appWidgets: the widgets placed on the home screen. */
    abstract fun widgetDao(): WidgetDao

    /** pet, petGoods, petStatus, petUserInfo, petWidgetStyle, petWidgetBackground, petBackground. */
    abstract fun petDao(): PetDao

    /** theme_goods_unlock_status. */
    abstract fun themeGoodsUnlockStatusDao(): ThemeGoodsUnlockStatusDao

    /** rewardad_unlock_status. */
    abstract fun petInfoDao(): PetInfoDao

    /** resourceUnlockStatus. */
    abstract fun resourceUnlockStatusDao(): PetStatusDao

    /** theme_unlock_status. */
    abstract fun themeUnlockStatusDao(): ThemeGoodsDao

    /** rewards_data. */
    abstract fun rewardsDao(): RewardsDao

    /** favoriteRes. */
    abstract fun favoriteDao(): ResourceDao

    /** diyIconPack. */
    abstract fun diyIconPackDao(): DiyIconPackDao

    /** Closing the app's database lets the next [getInstance] open it again. */
    override fun close() {
        super.close()
        synchronized(AppDataBase) {
            if (instance === this) instance = null
        }
    }

    companion object {
        const val NAME = "theme_database.db"

        @Volatile
        private var instance: AppDataBase? = null

        /** The database of the running app, built on first use. */
        @JvmStatic
        fun getInstance(): AppDataBase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                ThemeApplication.instance,
                AppDataBase::class.java,
                NAME,
            ).build().also { instance = it }
        }
    }
}
