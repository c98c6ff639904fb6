package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * A widget placed on the home screen (table appWidgets): the host's appWidgetId and the
 * "my widget" it shows.
 */
data class AppWidgetEntity(
    var appWidgetId: Int = 0,
    var key: String = "",
    var position: Int = -1,
    var size: Int = 1,
    var type: Int = 8,
    var flipInterval: Int = 0,
    var picList: List<String> = emptyList(),
    var watermarked: Boolean = false,
) : Serializable {

    constructor(appWidgetId: Int, entity: MyWidgetEntity) : this(
        appWidgetId,
        entity.key,
        entity.position,
        entity.size,
        entity.type,
        entity.flipInterval,
        entity.picList,
        entity.watermarked,
    )
}
