package app.db.dao

import storage.Database
import com.moloco.sdk.internal.publisher.F_2

class PetInfoDao(val database: Database) {
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(7)

    /**
     * The result is untyped Any?, so callers must cast it themselves.
     */
    suspend fun queryAll(): Any? {
        return F_2.L(TableQueryTask(1), database, true, true)
    }
}
