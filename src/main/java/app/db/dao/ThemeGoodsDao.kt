package app.db.dao

import storage.Database

class ThemeGoodsDao(val database: Database) {
    /**
     * This DAO exposes only its adapter and defines no queries of its own.
     */
    val statementAdapter: EntityInsertAdapter = EntityInsertAdapter(11)
}
