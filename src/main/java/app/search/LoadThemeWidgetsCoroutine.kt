package app.search

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.model.ThemeWidgets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadThemeWidgetsCoroutine(owner: WidgetInstallFragment) {
    val activity = owner.activity ?: return
    val themeWidgets = ThemeWidgets(owner.storageKey)
    // initData runs before the switch to Main. Only view updates happen on the main thread.
    themeWidgets.initData(activity)

    withContext(Dispatchers.Main) {
        owner.adapter.updateWidgets(themeWidgets.widgetsList)
        owner.binding.apply {
            loading.visibility = View.GONE
            // Loading is always hidden. The list shows when there are widgets, and the empty views
            // show otherwise.
            rvTheme.visibility = if (themeWidgets.widgetsList.isNotEmpty()) View.VISIBLE else View.GONE
            empty.visibility = if (themeWidgets.widgetsList.isEmpty()) View.VISIBLE else View.GONE
            tvEmpty.visibility = if (themeWidgets.widgetsList.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
