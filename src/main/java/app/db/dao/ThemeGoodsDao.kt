/*
 * Stores and looks up theme unlock records: inserts go through adapter 11 in a transaction, and a
 * lookup by key goes through EntityQuery2 kind 8, returning the record or null.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity

class ThemeGoodsDao(val database: RoomDatabase) {
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(11)

    suspend fun insert(entity: ThemeUnlockStatusEntity) {
        performSuspending(database, false, true) { statementAdapter.insert(it, entity) }
    }

    suspend fun query(key: String): ThemeUnlockStatusEntity? =
        performSuspending(database, true, false, EntityQuery2(key, 8)) as ThemeUnlockStatusEntity?
}
