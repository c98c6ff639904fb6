/*
 * Serializable prize record; a new instance defaults to type 3 and status 0.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThanksgivingPrizeRecordsEntity (
    var name: String = "",
    var time: Long = 0,
    var type: Int = 3,   // 1金币 2钻石  3、文字（没奖励）
    var status: Int = 0, // 0领取   1 已领取
    var themeKey: String = "",
): Serializable {
    /**
     * Outside the constructor, so records differing only in id compare equal.
     */
    var id: Int = 0
}
