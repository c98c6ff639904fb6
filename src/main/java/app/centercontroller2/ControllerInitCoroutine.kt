/*
 * Runs as a coroutine body that does nothing unless the view is active. Otherwise it loads the
 * controller list through ControllerConfig with a ControllerListUpdater as callback, using the
 * application context. It then switches to the main dispatcher to refresh the sliders.
 */
package app.centercontroller2

import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import app.centercontroller.ControllerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ControllerInitCoroutine(val view: CenterControllerView) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (!view.isActive) {
            return
        }
        val configInstance = ControllerConfig.instance
        val applicationContext = view.context.applicationContext
        configInstance.loadList(applicationContext, ControllerListUpdater(view))
        withContext(Dispatchers.Main) { view.refreshSliders() }
    }
}
