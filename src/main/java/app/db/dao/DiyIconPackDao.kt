/*
 * Reads and writes DIY icon pack rows through Room's performSuspending. insert runs on a writable
 * connection inside a transaction, through WidgetInsertAdapter case 1. Reads run read-only, and
 * getByKey passes an EntityQuery2 whose two-argument constructor selects case 0, a one-row lookup
 * on `_key`.
 */
package app.db.dao

import app.callbacks3.ResultMapper
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import app.converters.JsonUtil

class DiyIconPackDao(val database: RoomDatabase) {
    val converters = JsonUtil()
    val __insertAdapterOfDiyIconPackListEntity = WidgetInsertAdapter(this,1)

    suspend fun insert(entity: DiyIconPackEntity) {
        performSuspending(database, false, true) { __insertAdapterOfDiyIconPackListEntity.insert(it, entity) }
    }

    /** All packs, newest key first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAll(): List<DiyIconPackEntity> =
        performSuspending(database, true, false, ResultMapper(24)) as List<DiyIconPackEntity>

    suspend fun getByKey(key: String): DiyIconPackEntity? =
        performSuspending(database, true, false, EntityQuery2(key, this)) as DiyIconPackEntity?
}
