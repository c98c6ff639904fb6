/*
 * Runs one batch insert on a given connection by handing the whole list to one of PetDao's
 * adapters, picked by params: 0 to 4 each name one adapter, and every other value goes to
 * petStatusUpdateAdapter.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection

// params selects which of the dao's insert adapters receives the batch
class BatchInsertAction(
    val dao: PetDao,
    val petBatch: List<*>,
    val params: Int
) : (SQLiteConnection) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection) {
        // The cast checks only that petBatch is an Iterable; the types of its elements are not
        // checked here.
        when (params) {
            0 ->         dao.petStatusInsertAdapter.insert(connection, petBatch as Iterable<Nothing>)

            1 ->         dao.petUserInfoUpdateAdapter.insert(connection, petBatch as Iterable<Nothing>)

            2 ->         dao.petUpdateAdapter.insert(connection, petBatch as Iterable<Nothing>)

            3 ->         dao.petInsertAdapter.insert(connection, petBatch as Iterable<Nothing>)

            4 ->         dao.petStatusDeleteAdapter.insert(connection, petBatch as Iterable<Nothing>)

            else ->         dao.petStatusUpdateAdapter.insert(connection, petBatch as Iterable<Nothing>)
        }
    }
}
