/*
 * Serializable record per string key, holding widget, icon and wallpaper install timestamps plus a
 * done flag.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class ThanksgivingInstallThemeRecordEntity(
    var key: String = "",
    var widgetInstallTime: Long = 0,
    var iconInstallTime: Long = 0,
    var wallpaperInstallTime: Long = 0,
    var isTheme: Int = 0      // 0 未做   1 已经做

): Serializable
