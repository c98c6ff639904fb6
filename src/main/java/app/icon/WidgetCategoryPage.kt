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
    readOnly = readOnly,
    source = listKey,
    badgeFirst = false
) {
    /**
     * Always empty, so every widget page reports an empty newTagPath.
     */
    private val watermarkKey: String = ""

    override val layoutId: Int
        get() = 2131624442

    override val newTagPath: String
        get() = watermarkKey
}
