/*
 * Writes and reads favoriteRes rows. addFavorite inserts through the kind 0 adapter and replaces a
 * conflicting row, and removeFavorite deletes by key; both run on a writable connection inside a
 * transaction.
 */
package app.db.dao

import app.callbacks3.ResultMapper
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity

class ResourceDao(
    val db: RoomDatabase
) {
    val insertAdapter = EntityInsertAdapter(0)

    suspend fun addFavorite(entity: FavoriteResEntity) {
        performSuspending(db, false, true) { insertAdapter.insert(it, entity) }
    }

    suspend fun removeFavorite(key: String) {
        performSuspending(db, false, true) { connection ->
            connection.prepare("DELETE FROM favoriteRes WHERE `key` = ?").use { statement ->
                statement.bindText(1, key)
                statement.step()
            }
        }
    }

    /**
     * Runs ResultMapper(25) read-only and outside a transaction; the cast to List is unchecked, so
     * element types are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFavorites(): List<FavoriteResEntity> =
        performSuspending(db, true, false, ResultMapper(25)) as List<FavoriteResEntity>
}
