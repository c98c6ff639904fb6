/*
 * Holds one day's task counters in a serializable data class. Every counter starts at zero except
 * entries, which starts at 5.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThanksgivingDailyTaskEntity(
    var time: Long = 0,
    var browseTheme: Int = 0,
    var openNotification: Int = 0,
    var shareThemeKit: Int = 0,
    var installWidget: Int = 0,
    var installIcon: Int = 0,
    var saveWallPaper: Int = 0,
    var installTheme: Int = 0,
    var entries: Int = 5,        //入场机会
    var receiveDaily: Int = 0,    //领取每日奖励，0：未可领取 1：可领 2：已领取
    var firstJumpPrizeList: Int = 0,  //第一次跳转到奖励列表，0：未跳转  1:已跳转
) : Serializable {
    /**
     * Because id sits outside the constructor, equals, hashCode, copy and toString ignore it.
     */
    var id: Int = 0
}
