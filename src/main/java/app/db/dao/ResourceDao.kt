package app.db.dao

import Z2.K

class ResourceDao(
    val db: K
) {
    /**
     * Kind 0 replaces favoriteRes rows on key conflict.
     */
    val insertAdapter = EntityInsertAdapter(0)
}
