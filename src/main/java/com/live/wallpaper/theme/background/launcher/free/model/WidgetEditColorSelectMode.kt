/*
 * Holds two flags that start false and a color string that starts as the hex text #FFFFFF.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class WidgetEditColorSelectMode (
    var selected:Boolean = false,
    var color:String = "#FFFFFF",
    var dialogPop:Boolean = false
){
    /**
     * Reports all three current field values.
     */
    override fun toString(): String {
        return "WidgetEditColorSelectMode(selected=$selected, color=$color, dialogPop=$dialogPop)"
    }
}
