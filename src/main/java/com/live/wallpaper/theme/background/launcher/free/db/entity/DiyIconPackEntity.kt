package com.live.wallpaper.theme.background.launcher.free.db.entity

import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import java.io.Serializable

/** A DIY icon pack (table diyIconPack): its key and the icons, stored as JSON in `pack`. */
data class DiyIconPackEntity(
    var key: String = "",
    var iconList: DiyIconPackList? = null,
) : Serializable {
    /** Selection state in the "my icons" list; not stored. */
    var isSelected: Boolean = false
}
