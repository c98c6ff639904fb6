/*
 * Builds this fragment's theme widgets off the main thread and then shows them. Names whose
 * ad-unlock key is already unlocked are gathered first. On the main thread they are added to
 * selectedGoodsNames and the list goes to the adapter. The spinner is then swapped for either the
 * list or the empty image and text.
 */
package app.search

import android.view.View
import app.ads.AdManager
import com.live.wallpaper.theme.background.launcher.free.model.ThemeWidgets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadThemeWidgetsCoroutine(owner: WidgetInstallFragment) {
    val activity = owner.activity ?: return
    val themeWidgets = ThemeWidgets(owner.listKey)
    themeWidgets.initData(activity)
    // The widgets whose watermark an ad removed
    val removed = themeWidgets.widgetsList.map { it.themeGoodsName }
        .filter { owner.resourceViewModel.isUnlocked(AdManager.resourceKey(owner.key, it)) }

    withContext(Dispatchers.Main) {
        owner.selectedGoodsNames.addAll(removed)
        owner.adapter.setData(themeWidgets.widgetsList)
        owner.binding.apply {
            progressBar.visibility = View.GONE
            // An empty list shows the image and the empty text instead of the list.
            recyclerView.visibility = if (themeWidgets.widgetsList.isNotEmpty()) View.VISIBLE else View.GONE
            imageView.visibility = if (themeWidgets.widgetsList.isEmpty()) View.VISIBLE else View.GONE
            emptyText.visibility = if (themeWidgets.widgetsList.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
