package app.db.dao

import storage.Database
import app.callbacks3.DaoListQueryTask
import app.callbacks3.EntityInsertTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.moloco.sdk.internal.publisher.F_2
import text.PathBuilder
import util.SqlUtil
import json.JsonUtil

class PetDao(val database: Database) {
    val converters: JsonUtil = JsonUtil()
    /**
     * Both pet adapters get this DAO so they can reach the same converters. Variant 0 writes pet
     * rows and variant 1 writes petUserInfo rows.
     */
    val petInsertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(this, 0)
    val petUserInfoInsertAdapter: EntityInsertAdapter2 = EntityInsertAdapter2(this, 1)
    val petStatusInsertAdapter: EntityInsertAdapter = EntityInsertAdapter(1)
    val petStatusUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(2)
    val petUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(3)
    val petUserInfoUpdateAdapter: EntityInsertAdapter = EntityInsertAdapter(4)
    val petStatusDeleteAdapter: EntityInsertAdapter = EntityInsertAdapter(5)

    suspend fun queryPetsByKeys(keys: List<String>): Any? {
        // One placeholder is appended per key, so the bound arguments must be exactly `keys`, in
        // order. For example, three keys give "in (?,?,?) ".
        val builder = PathBuilder.newBuilder("\n        SELECT *\n        FROM pet\n        Where [key] in (")
        SqlUtil.appendPlaceholders(keys.size, builder)
        // The trailing newline and spaces have no effect on the SQL.
        val sql = builder.append(") ").append("\n").append("        ").toString()
        return F_2.L(DaoListQueryTask(sql, keys, this, 2), database, true, true)
    }

    suspend fun queryPetStatusByIds(ids: List<String>): Any? {
        val builder = PathBuilder.newBuilder("\n        SELECT *\n        FROM petStatus\n        Where id in (")
        SqlUtil.appendPlaceholders(ids.size, builder)
        val sql = builder.append(") ").append("\n").append("        ").toString()
        return F_2.L(ListQueryTask(2, sql, ids), database, true, true)
    }

    suspend fun queryIncubatingPetStatusByIds(ids: List<String>): Any? {
        val builder = PathBuilder.newBuilder("\n        SELECT *\n        FROM petStatus\n        Where id in (")
        SqlUtil.appendPlaceholders(ids.size, builder)
        // This is the same IN list, further limited to rows whose incubationSuccessful is 0.
        val sql = builder.append(") And incubationSuccessful == 0").append("\n").append("        ").toString()
        return F_2.L(ListQueryTask(5, sql, ids), database, true, true)
    }

    /**
     * The result is untyped, so the caller has to cast it.
     */
    suspend fun queryPetUserInfo(id: String): Any? {
        return F_2.L(KeyQueryTask(id, this, 0), database, true, true)
    }

    suspend fun insertPetStatus(status: PetStatusEntity) {
        F_2.L(EntityInsertTask(12, this, status), database, false, true)
    }

    suspend fun insertPetUserInfo(info: PetUserInfoEntity) {
        F_2.L(EntityInsertTask(11, this, info), database, false, true)
    }
}
