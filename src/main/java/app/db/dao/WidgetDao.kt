package app.db.dao

import Z2.K
import app.callbacks3.QueryByKeyBlock
import app.converters.JsonUtil
import com.moloco.sdk.internal.publisher.F_2

class WidgetDao(val database: K) {
    val converters = JsonUtil()
    /**
     * Built with case 0, so it writes appWidgets. It reads converters from this DAO only at bind
     * time.
     */
    val __insertAdapterOfAppWidgetEntity = WidgetInsertAdapter(this, 0)

    suspend fun queryByKey(key: String): Any? {
        return F_2.L(QueryByKeyBlock(6, key, this), database, true, true)
    }
}
