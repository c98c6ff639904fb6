/*
 * Holds one widget background record whose text fields start null and whose level starts at zero.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class WidgetBackgroundInfo (
    var key:String ?= null,
    var name:String ?= null,
    var level:Int = 0,
    var small:String ?= null,
    var medium:String ?= null,
    var large:String ?= null
) {
    /**
     * A null field prints as the text null.
     */
    override fun toString(): String {
        return "WidgetBackgroundInfo(key=$key, name=$name, level=$level, small=$small, medium=$medium, large=$large)"
    }
}
