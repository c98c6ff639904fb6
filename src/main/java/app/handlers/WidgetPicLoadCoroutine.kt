/*
 * Reads the saved widget record for this key and id from Room and fills the image adapter with its
 * picture list. It then hides the progress bar, previews the first picture and applies the
 * selected style.
 */
package app.handlers

import android.widget.ProgressBar
import androidx.room.util.performSuspending
import app.db.dao.MyWidgetCallable
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

suspend fun widgetPicLoadCoroutine(activity: WidgetDiyActivity) {
    // The model has to be initialized before the widget is queried
    activity.model
    val key: String = activity.widgetKey
    val iMeiId: Int = activity.widgetId
    val user = AppDataBase.getInstance().myWidgetDao()
    val entity = MyWidgetCallable(key, -1, iMeiId, user)
    // The result is null when no entity comes back.
    val postEntity = performSuspending(user.db, true, true, entity) as MyWidgetEntity?
    val picList: List<String>? = postEntity?.picList

    val adapter = activity.imageDragAdapter
    // setItems receives null when no record was found.
    adapter.setItems(picList)

    val binding = activity.binding
    (binding.b as ProgressBar).setVisibility(8)

    // Only the first picture is previewed, and a missing or empty list passes an empty url
    // instead.
    val url: String = if (picList != null && picList.isNotEmpty()) picList[0] else ""
    activity.loadPreview(url)
    val selectedStyle = activity.selectedStyle
    activity.applyStyle(selectedStyle)
}
