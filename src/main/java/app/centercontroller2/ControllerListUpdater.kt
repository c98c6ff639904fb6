package app.centercontroller2

import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The list itself is ignored. Each call only shows the cached list (GridOrderCache.c) on the main dispatcher.
 */
class ControllerListUpdater(val view: CenterControllerView) : suspend (List<*>) -> Unit {
    override suspend operator fun invoke(list: List<*>) {
        withContext(Dispatchers.Main) { view.bindList() }
    }
}
