/*
 * Holds a widget's Gson-read settings and its per-size entries. check pushes the key, type, GIF
 * flag, alignment and a time mode derived from flipInterval into each entry. checkIfIsValidType
 * gates the type range and the last entry's layout version, and checkPureWidget then loads each
 * entry's pictures.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import config.WidgetConstants
import com.google.gson.annotations.SerializedName

data class WidgetItem(
    var key: String = "",
    var position: Int = -1,
    @SerializedName("version")
    var version: Int = 0,
    @SerializedName("textAlignment")
    var textAlignment: Int = 0,
    @SerializedName("isLockScreen")
    var isLockScreen: Boolean = false, //是否为锁屏widget
    @SerializedName("type")
    var type: Int = 8,
    @SerializedName("sizes")
    var list: List<WidgetDetailItem>? = null,
    @SerializedName("isGif")
    var isGif: Boolean = false,
    @SerializedName("flipInterval")
    var flipInterval: Int = 30000
) {
    var isSelected: Boolean = false
    var isLock: Boolean = true

    // Types between 19 and 799 are rejected; the rest must also pass the layout check.
    fun checkIfIsValidType(): Boolean {
        return (type >= 800 || type <= 18) && checkLayoutType()
    }

    fun checkLayoutType(): Boolean {
        // Only the last size entry is compared, and a type missing from maxLayoutTypes passes.
        val last = list?.lastOrNull()
        if (last != null) {
            val version = WidgetConstants.maxLayoutTypes[last.type]
            if (version != null && last.layoutType > version) {
                return false
            }
        }
        return true
    }

    fun check(key: String, position: Int = -1) {
        this.key = key
        this.position = position

        // An alignment of 0 counts as unset and becomes 2, and an entry keeps its own nonzero
        // alignment but otherwise inherits the item's.
        if (textAlignment == 0) {
            textAlignment = 2;
        }
        // Key, type and isGif overwrite whatever each entry held, and a null list leaves nothing
        // to update.
        list?.forEach {
            it.key = key
            it.type = type
            it.timeMode = TimeMode.getMode(flipInterval)
            if (it.textAlignment == 0) {
                it.textAlignment = textAlignment
            }
            it.isGif = isGif
        }
    }

    fun checkPureWidget(context: Context) {
        list?.forEach {
            it.initPic(context, type)
        }
    }

    /**
     * Position 3 gives "widget3", while the default -1 before check gives "widget-1".
     */
    val themeGoodsName: String
        get() = "widget$position"
}
