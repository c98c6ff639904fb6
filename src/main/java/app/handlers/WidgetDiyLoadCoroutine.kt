/*
 * Saves the widget built in WidgetDiyActivity through its model, passing the name, type, time
 * setting, position and list. The result is then handed to WidgetDiySaveCoroutine on the main
 * dispatcher.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WidgetDiyLoadCoroutine(activity: WidgetDiyActivity, position: Int, list: ArrayList<Any?>) {
                val saveResult = activity.model.saveWidget(
                    activity,
                    activity.widgetName,
                    activity.widgetType,
                    activity.timeSetting.time,
                    position,
                    list
                )
                // Position is passed on as the coin amount taken off when the save succeeds.
                withContext(Dispatchers.Main) { WidgetDiySaveCoroutine(saveResult, activity, position) }
}
