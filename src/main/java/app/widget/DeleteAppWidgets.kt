/*
 * Deletes the appWidgets rows whose appWidgetId is in the given list, binding each id to its own
 * SQL placeholder.
 */
package app.widget

import app.db.dao.EntityQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase

suspend fun deleteAppWidgets(widgetIds: List<Int>) {
    val appWidgetDao = AppDataBase.getInstance().widgetDao()
    val builder = StringBuilder()
    builder.append("DELETE FROM appWidgets WHERE appWidgetId in (")
    // Appends one "?" per id, so the placeholders match the values bound by EntityQuery.
    appendPlaceholders(builder, widgetIds.size)
    val sql = builder.append(")").toString()
    // Runs the delete as a write transaction on the database
    performSuspending(appWidgetDao.database, false, true, EntityQuery(0, sql, widgetIds))
}
