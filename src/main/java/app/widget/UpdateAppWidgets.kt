/*
 * Saves the widget entity under each given widget id, then broadcasts an update for those ids to
 * the provider class that matches the entity's size.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

suspend fun updateAppWidgets(appWidgetIds: IntArray, context: Context, entity: MyWidgetEntity) {
    for (appWidgetId in appWidgetIds) {
        val appWidgetEntity = AppWidgetEntity(appWidgetId, entity)
        WidgetUtils.saveWidgetEntity(appWidgetEntity)
    }
    // All ids go to the one provider chosen from entity.size. The broadcast is sent only after
    // every save has finished.
    val providerClass = WidgetUtils.getProviderClass(entity.size)
    val updateIntent = Intent(context, providerClass).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    }
    context.sendBroadcast(updateIntent)
}
