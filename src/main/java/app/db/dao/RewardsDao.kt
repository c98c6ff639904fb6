package app.db.dao

import storage.Database
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import com.moloco.sdk.internal.publisher.F_2

class RewardsDao(val database: Database) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(8)
    val updateAdapter: EntityInsertAdapter = EntityInsertAdapter(9)
    /**
     * This call blocks and does not suspend. The task result is cast to Number, so a null result
     * throws.
     */
    fun insert(entity: RewardsEntity): Long {
        return (F_2.K(database, RewardsInsertTask(this, entity, 0)) as Number).toLong()
    }
}
