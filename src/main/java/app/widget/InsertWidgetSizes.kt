package app.widget

import app.common.IndexedLambda
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.moloco.sdk.internal.publisher.F_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun insertWidgetSizes(entity: MyWidgetEntity) {
    val widgetSizes = mutableListOf<MyWidgetEntity>()
    // Stores three entities for sizes 1 to 3. Each is a new object, so setting its size leaves the
    // passed entity unchanged.
    for (i in 1..3) {
        val newEntity = MyWidgetEntity(entity).apply { size = i}
        widgetSizes.add(newEntity)
    }
    val myWidgetDao = p_2.u().B()
    // Runs the insert as a write transaction on the database
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        F_2.L(IndexedLambda(9, myWidgetDao, widgetSizes), myWidgetDao.database, continuation, false, true)
    }
}
