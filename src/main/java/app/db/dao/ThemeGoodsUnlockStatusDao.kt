package app.db.dao

import storage.BlurTask
import storage.Database
import app.callbacks3.EntityInsertTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.moloco.sdk.internal.publisher.F_2

class ThemeGoodsUnlockStatusDao(val database: Database) {
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(10)
    /**
     * The table name listed here is the one the query reads. Kind 0 gives an exact match on both
     * sourceKey and gName.
     */
    fun observeUnlockStatus(sourceKey: String, name: String): BlurTask {
        return database.invalidationTracker().createLiveData(
            arrayOf(
                "theme_goods_unlock_status"
            ),
            ThemeGoodsUnlockStatusQuery(sourceKey, name, 0))
    }

    suspend fun insertUnlockStatus(sourceKey: String, name: String): Any? {
        // New rows always start with isAdLocked set to false. id is not passed, so it keeps the
        // entity's default.
        val entity = ThemeGoodsUnlockStatusEntity(sourceKey, name, false)
        return F_2.L(
            EntityInsertTask(15, this, entity),
            database,
            false,
            true
        )
    }
}
