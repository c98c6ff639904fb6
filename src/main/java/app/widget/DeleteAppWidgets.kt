package app.widget

import app.db.dao.EntityQuery
import app.db.util.QueryBuilderUtil
import com.facebook.appevents.p_2
import com.moloco.sdk.internal.publisher.F_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Deletes every stored row whose appWidgetId is in widgetIds.
 */
suspend fun deleteAppWidgets(widgetIds: List<Int>) {
    val appWidgetDao = p_2.u().y()
    val builder = StringBuilder()
    builder.append("DELETE FROM appWidgets WHERE appWidgetId in (")
    // One placeholder per id, so the statement binds exactly widgetIds.size arguments in list
    // order.
    QueryBuilderUtil.appendPlaceholders(widgetIds.size, builder)
    val sql = builder.append(")").toString()
    // Runs the delete as a write transaction on the database
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        F_2.L(EntityQuery(0, sql, widgetIds), appWidgetDao.database, continuation, false, true)
    }
}
