package app.db.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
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
        performSuspending(database, true, false, EntityQuery2(type, 5)) as Int?

    /** The reward of [type] and [bonusType] earned on [day] (yyyy-MM-dd), as it changes. */
    fun observeReward(type: String, bonusType: Int, day: String): LiveData<RewardsEntity?> =
        database.invalidationTracker.createLiveData(arrayOf("rewards_data"), false) { RewardsQuery(type, bonusType, day, 0)(it) as RewardsEntity? }

    /** Whether a reward of [bonusType] was earned on one of [days], as it changes. */
    fun observeEarned(bonusType: Int, days: ArrayList<String>): LiveData<Boolean> {
        val sql = "SELECT COUNT(*) FROM rewards_data WHERE bonus_type = ? AND day IN (${days.joinToString { "?" }})"
        return database.invalidationTracker.createLiveData(arrayOf("rewards_data"), false) { RewardsQuery(sql, bonusType, days, 1)(it) as Boolean? == true }
    }

    /** Whether a reward of [type] and [bonusType] was ever earned, as it changes. */
    @Suppress("UNCHECKED_CAST")
    fun observeEverEarned(type: String, bonusType: Int): LiveData<Boolean> =
        database.invalidationTracker.createLiveData(arrayOf("rewards_data"), false) { RewardsTask(type, bonusType, 0)(it) as List<RewardsEntity> }
            .map { it.isNotEmpty() }
}
