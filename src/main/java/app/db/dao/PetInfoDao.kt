/*
 * Reads and writes reward-ad unlock records: the read goes through AppCallbacks(1) without a
 * transaction, and the write goes through adapter 7 inside one.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity

class PetInfoDao(val database: RoomDatabase) {
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(7)

    /**
     * Every reward-ad unlock record.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryAll(): List<RewardAdUnlockStatusEntity> {
        return performSuspending(database, true, false, AppCallbacks(1)) as List<RewardAdUnlockStatusEntity>
    }

    suspend fun insert(entity: RewardAdUnlockStatusEntity) {
        // The lambda receives the connection that performSuspending opens for the transaction.
        performSuspending(database, false, true) { statementAdapter.insert(it, entity) }
    }
}
