/*
 * Inserts one MyWidgetEntity through a WidgetInsertAdapter built with this dao and 2, inside
 * performSuspending on a writable connection within a transaction.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.converters.JsonUtil
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

class MyWidgetDao(
    val db: RoomDatabase
) {
    val converter = JsonUtil()

    val insertAdapter = WidgetInsertAdapter(this, 2)

    suspend fun insertMyWidget(entity: MyWidgetEntity) {
        performSuspending(db, false, true) { insertAdapter.insert(it, entity) }
    }
}
