package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.callbacks3.QueryByKeyBlock
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity

class RewardsDao(val database: RoomDatabase) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(8)
    val updateAdapter: EntityInsertAdapter = EntityInsertAdapter(9)
    /**
     * This call blocks and does not suspend. The task result is cast to Number, so a null result
     * throws.
     */
    fun insert(entity: RewardsEntity): Long {
        return (performBlocking(database, false, true, RewardsInsertTask(this, entity, 0)) as Number).toLong()
    }

    /** The sum of count over the rows of this type; null when there are none. */
    suspend fun sumCount(type: String): Int? =
        performSuspending(database, true, false, QueryByKeyBlock(5, type)) as Int?
}
