/*
 * Publishes a pending controller list to GridOrderCache and to an optional callback.
 */
package app.centercontroller

import app.centercontroller2.ControllerListUpdater
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

suspend fun applyConfigList(pendingList: List<HomeCenterControllerModel>?, callback: ControllerListUpdater?) {
    // A cancelled coroutine throws here and leaves the cache untouched.
    coroutineContext.ensureActive()
    GridOrderCache.c = pendingList
    // A null list stays null in the cache, but the callback gets an empty list.
    callback?.invoke(pendingList.orEmpty())
}
