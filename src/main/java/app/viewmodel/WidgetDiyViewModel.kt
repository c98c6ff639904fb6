package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.room.util.performSuspending
import app.db.dao.MyWidgetCallable
import app.widget.insertWidgetSizes
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import session.AppSession

/** The store of the DIY photo widget editor (WidgetDiyActivity). */
class WidgetDiyViewModel : ViewModel() {

    /**
     * Saves the DIY widget [name] (type [type], pictures [picList] shown [flipInterval] ms each)
     * in My widgets at every size. True when it replaced a saved one of that name, false when it
     * is new; null when it failed, or when the balance cannot pay [price] coins.
     */
    suspend fun saveWidget(context: Context, name: String, type: Int, flipInterval: Int, price: Int, picList: List<Any?>): Boolean? {
        if (price > AppSession.getInstance().coins) return null
        return try {
            val dao = AppDataBase.getInstance().myWidgetDao()
            val replaced = performSuspending(dao.db, true, false, MyWidgetCallable(name, -1, 1, dao)) != null
            insertWidgetSizes(MyWidgetEntity(name, -1, 1, type, flipInterval, picList.map { it.toString() }))
            replaced
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
