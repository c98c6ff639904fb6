package app.db.dao

import storage.Database

class PetStatusDao(val database: Database) {
    /**
     * This DAO exposes only its adapter and defines no queries of its own.
     */
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(6)
}
