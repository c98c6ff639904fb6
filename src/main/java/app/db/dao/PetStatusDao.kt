package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.callbacks3.FontLoadTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity

class PetStatusDao(val database: RoomDatabase) {
    /**
     * This DAO exposes only its adapter and defines no queries of its own.
     */
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(6)

    suspend fun insert(entity: ResourceUnlockStatusEntity) {
        performSuspending(database, false, true, FontLoadTask(13, this, entity))
    }

    /** The unlock record of this key, or null while it is locked. */
    suspend fun query(key: String): ResourceUnlockStatusEntity? =
        performSuspending(database, true, false, EntityQuery2(key, 3)) as ResourceUnlockStatusEntity?

    /** The unlocked records under a key prefix: "Watermark3" gives "Watermark3/star" and the like. */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryGroup(prefix: String): List<ResourceUnlockStatusEntity> =
        performSuspending(database, true, false, EntityQuery2(prefix, 4)) as List<ResourceUnlockStatusEntity>
}
