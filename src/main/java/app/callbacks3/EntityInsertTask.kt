package app.callbacks3

import androidx.sqlite.SQLiteConnection
import app.db.dao.PetDao
import app.db.dao.ThemeGoodsUnlockStatusDao

/**
 * Writes one entity through its DAO's insert adapter: kind 11 a petUserInfo row, 12 a petStatus
 * row (PetDao), any other kind a theme_goods_unlock_status row (ThemeGoodsUnlockStatusDao).
 */
class EntityInsertTask(val kind: Int, val dao: Any, val entity: Any) : (SQLiteConnection) -> Unit {

    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            11 -> (dao as PetDao).petUserInfoInsertAdapter.insert(connection, entity)
            12 -> (dao as PetDao).petStatusInsertAdapter.insert(connection, entity)
            else -> (dao as ThemeGoodsUnlockStatusDao).statementAdapter.insert(connection, entity)
        }
    }
}
