package app.db.dao

import h3.a_2

// params selects which of the dao's insert adapters receives the batch
class BatchInsertAction(
    val dao: PetDao,
    val petBatch: List<*>,
    val params: Int
) : (a_2) -> Unit {
    /**
     * The cast is unchecked, so petBatch must hold the entity type that the adapter chosen by
     * params expects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: a_2) {
        // Any params outside 0 to 4 goes to statementAdapter2.
        when (params) {
            0 ->         dao.statementAdapter1.e(connection, petBatch as Iterable<Nothing>)

            1 ->         dao.statementAdapter4.e(connection, petBatch as Iterable<Nothing>)

            2 ->         dao.statementAdapter3.e(connection, petBatch as Iterable<Nothing>)

            3 ->         dao.insertPetAdapter.e(connection, petBatch as Iterable<Nothing>)

            4 ->         dao.statementAdapter5.e(connection, petBatch as Iterable<Nothing>)

            else ->         dao.statementAdapter2.e(connection, petBatch as Iterable<Nothing>)
        }
    }
}
