/*
 * Runs reads and writes for pets, pet status and pet user info against a Room database, either
 * through performSuspending or as LiveData tracked by invalidation. Reads pass readOnly true and
 * writes pass false. The task objects it hands over (ActionDispatcher, BatchInsertAction,
 * EntityInsertTask, PetUserInfoQuery, PetListQuery) receive this DAO so they can reach its
 * adapters and JSON converter. Queries over a key list build an IN clause with one placeholder per
 * key, so the SQL text and the bound values must stay the same length.
 */
package app.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.callbacks3.ActionDispatcher
import app.callbacks3.EntityInsertTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import app.converters.JsonUtil

class PetDao(val database: RoomDatabase) {
    /**
     * Shared JSON converter that adapters and row readers reach through this DAO.
     */
    val converters: JsonUtil = JsonUtil()
    /**
     * Variants 0 and 1 select the pet and petUserInfo INSERT statements in EntityInsertAdapter2.
     */
    val petInsertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(this, 0)
    val petUserInfoInsertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(this, 1)
    val petStatusInsertAdapter: EntityInsertAdapter = EntityInsertAdapter(1)
    val petStatusUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(2)
    val petUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(3)
    val petUserInfoUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(4)
    val petStatusDeleteAdapter: EntityInsertAdapter = EntityInsertAdapter(5)

    suspend fun queryPetsByKeys(keys: List<String>): List<PetEntity> {
        // With keys ["a","b"], appendPlaceholders adds "?,?" so the SQL holds `in (?,?)`; an empty
        // list leaves `in ()`.
        val builder = StringBuilder("\n        SELECT *\n        FROM pet\n        Where [key] in (")
        appendPlaceholders(builder, keys.size)
        val sql = builder.append(") ").append("\n").append("        ").toString()
        // Runs read-only inside a transaction; ActionDispatcher gets the SQL, the keys and this
        // DAO, and the cast checks only that a List comes back.
        return performSuspending(database, true, true, ActionDispatcher(sql, keys, this, 2)) as List<PetEntity>
    }

    suspend fun queryPetStatusByIds(ids: List<String>): List<PetStatusEntity> {
        val builder = StringBuilder("\n        SELECT *\n        FROM petStatus\n        Where id in (")
        appendPlaceholders(builder, ids.size)
        val sql = builder.append(") ").append("\n").append("        ").toString()
        @Suppress("UNCHECKED_CAST")
        return performSuspending(database, true, true, EntityQuery(2, sql, ids)) as List<PetStatusEntity>
    }

    suspend fun queryIncubatingPetStatusByIds(ids: List<String>): List<PetStatusEntity> {
        val builder = StringBuilder("\n        SELECT *\n        FROM petStatus\n        Where id in (")
        appendPlaceholders(builder, ids.size)
        // Same IN query as above, with an extra filter that keeps only rows whose
        // incubationSuccessful is 0.
        val sql = builder.append(") And incubationSuccessful == 0").append("\n").append("        ").toString()
        @Suppress("UNCHECKED_CAST")
        return performSuspending(database, true, true, EntityQuery(5, sql, ids)) as List<PetStatusEntity>
    }

    /**
     * The petUserInfo rows of the user id (kind 0 of PetUserInfoQuery).
     */
    suspend fun queryPetsByName(id: String): List<PetUserInfoEntity> {
        @Suppress("UNCHECKED_CAST")
        return performSuspending(database, true, true, PetUserInfoQuery(id, this, 0)) as List<PetUserInfoEntity>
    }

    suspend fun insertPetStatus(status: PetStatusEntity) {
        // Writes pass readOnly false and run in a transaction; EntityInsertTask gets this DAO
        // together with its task number 12.
        performSuspending(database, false, true, EntityInsertTask(12, this, status))
    }

    suspend fun insertPetUserInfo(info: PetUserInfoEntity) {
        performSuspending(database, false, true, EntityInsertTask(11, this, info))
    }

    /** Hatched pets among the given status ids: the same IN list with incubationSuccessful set. */
    suspend fun queryHatchedPetStatusByIds(ids: List<String>): List<PetStatusEntity> {
        val builder = StringBuilder("\n        SELECT *\n        FROM petStatus\n        Where id in (")
        appendPlaceholders(builder, ids.size)
        // Unlike the incubating query, this SQL has no trailing newline and padding, which does
        // not change its result.
        val sql = builder.append(") And incubationSuccessful != 0").toString()
        @Suppress("UNCHECKED_CAST")
        return performSuspending(database, true, true, EntityQuery(5, sql, ids)) as List<PetStatusEntity>
    }

    suspend fun insertAll(pets: List<Any>) {
        // insertAll and insertActivities both pass kind 3 to BatchInsertAction, so they write the
        // same way; insertAll only drops the PetEntity element type.
        performSuspending(database, false, true, BatchInsertAction(this, pets, 3))
    }

    suspend fun insertActivities(pets: List<PetEntity>) {
        performSuspending(database, false, true, BatchInsertAction(this, pets, 3))
    }

    suspend fun insertMyWidgets(goods: List<PetGoodsEntity>) {
        // The batch inserts differ only in the list and the kind number handed to
        // BatchInsertAction.
        performSuspending(database, false, true, BatchInsertAction(this, goods, 5))
    }

    suspend fun insertMyWidgetStyles(styles: List<PetWidgetStyleEntity>) {
        performSuspending(database, false, true, BatchInsertAction(this, styles, 2))
    }

    suspend fun insertMyWidgetBackgrounds(backgrounds: List<PetWidgetBackgroundEntity>) {
        performSuspending(database, false, true, BatchInsertAction(this, backgrounds, 1))
    }

    suspend fun insertPetBackgrounds(backgrounds: List<PetBackgroundEntity>) {
        performSuspending(database, false, true, BatchInsertAction(this, backgrounds, 4))
    }

    /** Every stored pet (PetListQuery reads the whole pet table). */
    @Suppress("UNCHECKED_CAST")
    suspend fun observeAllPets(): List<PetEntity> =
        performSuspending(database, true, false, PetListQuery(this, 0)) as List<PetEntity>

    /** The status with this id, refreshed whenever petStatus changes. */
    fun observeIncubatingPetStatus(id: String): LiveData<PetStatusEntity?> =
        database.invalidationTracker.createLiveData(arrayOf("petStatus"), false) { connection ->
            EntityQuery2(id, 2)(connection) as PetStatusEntity?
        }

    /** The user's info row (kind 1 of PetUserInfoQuery), refreshed whenever petUserInfo changes. */
    fun observePetUserInfo(userId: String): LiveData<PetUserInfoEntity?> =
        database.invalidationTracker.createLiveData(arrayOf("petUserInfo"), false) { connection ->
            PetUserInfoQuery(userId, this, 1)(connection) as PetUserInfoEntity?
        }
}
