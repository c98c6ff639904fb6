/*
 * Pairs a widget entity with a widget id and saves the pair through WidgetUtils.
 */
package app.widget

import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

suspend fun insertAppWidget(appWidgetId: Int, entity: MyWidgetEntity) {
    val appWidgetEntity = AppWidgetEntity(appWidgetId, entity)
    WidgetUtils.saveWidgetEntity(appWidgetEntity)
}
