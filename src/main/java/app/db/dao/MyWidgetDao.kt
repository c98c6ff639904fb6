package app.db.dao

import Z2.K
import converters.JsonUtil

class MyWidgetDao(
    val db: K
) {
    val converter = JsonUtil()

    /**
     * Created once per dao instance, alongside the converter.
     */
    val insertAdapter = WidgetInsertAdapter(this, 2)
}
