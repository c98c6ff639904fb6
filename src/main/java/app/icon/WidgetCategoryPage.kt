/*
 * Sets up a SourceBriefHolder for widget sources with labels turned off. It maps readOnly onto
 * compactMode and supplies its own layout and tag path.
 */
package app.icon

import app.result.SourceType

class WidgetCategoryPage(
    selectable: Boolean,
    readOnly: Boolean = false,
    listKey: String = "",
    val showWatermark: Boolean = false,
) : SourceBriefHolder(
    selectable = selectable,
    sourceType = SourceType.WIDGET,
    compactMode = readOnly,
    listKey = listKey,
    showLabel = false
) {
    private val watermarkKey: String = ""

    override fun getLayoutId(): Int =
        2131624442

    override fun getNewTagPath(): String =
        watermarkKey
}
