/*
 * Stores a lock flag for each theme key and goods name.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * 主题商品锁定状态
 * 记录具体商品是否可以获得
 */
data class ThemeGoodsUnlockStatusEntity(
    var key: String = "",
    var gName: String = "",
    var isLocked: Boolean = false
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var id: Int = 0
}
