/*
 * Stores three copies of a widget entity, one for each size, in a single write to the database.
 */
package app.widget

import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

suspend fun insertWidgetSizes(entity: MyWidgetEntity) {
    val widgetSizes = mutableListOf<MyWidgetEntity>()
    for (i in 1..3) {
        // The copy constructor keeps the other fields and overwrites the incoming size with 1, 2
        // and 3.
        val newEntity = MyWidgetEntity(entity).apply { size = i}
        widgetSizes.add(newEntity)
    }
    val myWidgetDao = AppDataBase.getInstance().myWidgetDao()
    // Runs the insert as a write transaction on the database
    performSuspending(myWidgetDao.db, false, true) { myWidgetDao.insertAdapter.insert(it, widgetSizes) }
}
