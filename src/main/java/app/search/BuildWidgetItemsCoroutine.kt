/*
 * Reduces stored widget rows to one per component-and-position slot, deletes the rest, and shows
 * the survivors. Each row is turned into an item. Rows that fail to build, or that lose to a newer
 * row in the same slot, go to invalid. Those rows are deleted through the DAO on the calling
 * coroutine, and only then are the kept items handed to applyWidgetItems on the main thread.
 */
package app.search

import androidx.room.util.performSuspending
import app.db.dao.MyWidgetCallable
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.createWidgetItem
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildWidgetItemsCoroutine(owner: WidgetListFragment, widgets: List<MyWidgetEntity>) {
    val activity = owner.activity ?: return
    val latestByPosition = linkedMapOf<String, Pair<WidgetItem, Long>>()
    val latestWidgetByPosition = hashMapOf<String, MyWidgetEntity>()
    val invalid = mutableListOf<MyWidgetEntity>()

    widgets.forEach { widget ->
        val componentKey = widget.key.substringBefore("~") + widget.position
        val result = widget.createWidgetItem(activity)
        val item = result.first
        val time = result.second
        if (item == null) {
            invalid += widget
            return@forEach
        }

        val current = latestByPosition[componentKey]
        // Only a strictly newer time wins; on equal times the row seen first stays and the later
        // one is dropped.
        if (current == null || time > current.second) {
            // The row being replaced is queued for deletion, so at most one row per slot survives.
            latestWidgetByPosition[componentKey]?.let { invalid += it }
            latestWidgetByPosition[componentKey] = widget
            latestByPosition[componentKey] = Pair(item, time)
        } else {
            invalid += widget
        }
    }

    // Remove rows that could not be built or are superseded by a newer one at the same position
    invalid.forEach { widget ->
        val dao = AppDataBase.getInstance().myWidgetDao()
        performSuspending(
            dao.db,
            false,
            true,
            MyWidgetCallable(widget.key, widget.size, widget.position)
        )
    }

    // linkedMapOf keeps slots in first-seen order, so the items follow the order of the input
    // list.
    withContext(Dispatchers.Main) {
        applyWidgetItems(owner, latestByPosition.values.map { it.first })
    }
}
