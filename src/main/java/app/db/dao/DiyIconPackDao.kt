package app.db.dao

import Z2.K
import app.converters.JsonUtil

class DiyIconPackDao(val database: K) {
    val converters = JsonUtil()
    /**
     * Case 1 targets diyIconPack and binds without reading converters from this owner.
     */
    val __insertAdapterOfDiyIconPackListEntity = WidgetInsertAdapter(this,1)
}
