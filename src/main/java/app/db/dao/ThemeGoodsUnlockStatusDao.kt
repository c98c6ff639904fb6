/*
 * Tracks theme goods unlock status rows keyed by source key and name. Reads come back as LiveData
 * that re-runs its query whenever theme_goods_unlock_status changes. New rows are inserted through
 * EntityInsertTask inside a transaction.
 */
package app.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.callbacks3.EntityInsertTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity

class ThemeGoodsUnlockStatusDao(val database: RoomDatabase) {
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(10)
    @Suppress("UNCHECKED_CAST")
    fun observeUnlockStatus(sourceKey: String, name: String): LiveData<ThemeGoodsUnlockStatusEntity?> {
        // ThemeGoodsUnlockStatusQuery kind 0 serves directly as the query block and yields one row
        // or null.
        return database.invalidationTracker.createLiveData(
            arrayOf(
                "theme_goods_unlock_status"
            ), false,
            ThemeGoodsUnlockStatusQuery(sourceKey, name, 0)) as LiveData<ThemeGoodsUnlockStatusEntity?>
    }

    suspend fun insertUnlockStatus(sourceKey: String, name: String): Any? {
        // A new row always starts with isAdLocked false.
        val entity = ThemeGoodsUnlockStatusEntity(sourceKey, name, false)
        return performSuspending(
            database,
            false,
            true,
            EntityInsertTask(15, this, entity)
        )
    }

    /** True once a status row exists for the key and name. */
    fun observeUnlocked(sourceKey: String, name: String): LiveData<Boolean?> =
        database.invalidationTracker.createLiveData(arrayOf("theme_goods_unlock_status"), false) {
            // Maps the kind 0 row to a Boolean, so a missing row gives false, never null.
            ThemeGoodsUnlockStatusQuery(sourceKey, name, 0)(it) != null
        }
}
