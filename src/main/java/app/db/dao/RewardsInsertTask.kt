package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import androidx.sqlite.SQLiteConnection

// Kind 0 runs the insert adapter, any other value the update adapter.
class RewardsInsertTask(val dao: RewardsDao, val entity: RewardsEntity, val kind: Int) : (Any?) -> Any? {
    /**
     * The input must be a Connection. Either branch returns what insertAndReturnId yields, which
     * RewardsDao.insert casts to Number.
     */
    override fun invoke(input: Any?): Any? {
        val connection = input as SQLiteConnection
        return when (kind) {
            0 -> dao.insertAdapter.insertAndReturnId(connection, entity)
            else -> dao.updateAdapter.insertAndReturnId(connection, entity)
        }
    }
}
