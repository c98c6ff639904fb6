/*
 * Groups four nullable lists of backgrounds, widgets and tools; each stays null unless assigned.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class GeneraInfo(
    var petBgList: List<BackgroundInfo>? = null,
    var widgets: List<WidgetStyleInfo>? = null,
    var tools: List<PetTool>? = null,
    var bgList: List<WidgetBackgroundInfo>? = null,
)
