/*
 * Ends widget editing. A known widget id (not -1) installs the widget for that id; otherwise the
 * add-widget flow starts. The screen then finishes either way.
 */
package app.handlers

import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetEditActivity
import kotlinx.coroutines.CoroutineScope

class WidgetEditFinishCoroutine(
    val activity: WidgetEditActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.appWidgetId != -1) {
            WidgetUtils.launchWidgetInstall(activity, activity.appWidgetId, activity.myWidget)
        } else {
            // Amends the widget only when no pin prompt is shown, and returns to cropping when the
            // position is 0 or more.
            WidgetUtils.showAddWidgetFlow(
                activity, activity.myWidget,
                pickAviableImg = 0,
                amendWidget = !activity.showPinPrompt,
                backToCropPage = activity.myWidget.position >= 0
            )
        }
        activity.finish()
    }

}
