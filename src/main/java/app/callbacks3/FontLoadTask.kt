package app.callbacks3

import androidx.sqlite.SQLiteConnection
import app.db.dao.PetStatusDao

/**
 * Kind 13: writes a resourceUnlockStatus row ([value]) through the DAO ([owner]) on a
 * connection.
 */
class FontLoadTask(val kind: Int, val owner: Any, val value: Any) : (SQLiteConnection) -> Unit {

    override fun invoke(connection: SQLiteConnection) {
        (owner as PetStatusDao).statementAdapter.insert(connection, value)
    }
}
