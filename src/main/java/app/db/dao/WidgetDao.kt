package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.callbacks3.ResultMapper
import app.converters.JsonUtil
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity

class WidgetDao(val database: RoomDatabase) {
    val converters = JsonUtil()
    /**
     * Built with case 0, so it writes appWidgets. It reads converters from this DAO only at bind
     * time.
     */
    val __insertAdapterOfAppWidgetEntity = WidgetInsertAdapter(this, 0)

    @Suppress("UNCHECKED_CAST")
    suspend fun queryByKey(key: String): List<AppWidgetEntity> {
        // The placed widgets of one source, out of the whole appWidgets read.
        return (performSuspending(database, true, false, ResultMapper(23)) as List<AppWidgetEntity>).filter { it.key == key }
    }

    suspend fun saveWidgetEntity(entity: AppWidgetEntity) {
        performSuspending(database, false, true) { __insertAdapterOfAppWidgetEntity.insert(it, entity) }
    }

    /** Every placed widget, as WidgetUtils keeps them in widgetEntities. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAll(): List<AppWidgetEntity> =
        performSuspending(database, true, false, ResultMapper(23)) as List<AppWidgetEntity>
}
