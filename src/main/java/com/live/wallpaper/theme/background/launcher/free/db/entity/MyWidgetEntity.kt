/*
 * Holds one widget's settings (key, position, size, type, flip interval, picture list and
 * watermark flag) as a Serializable value, plus an id kept outside the constructor. An instance
 * can be built from an AppWidgetEntity or copied from another instance, and its hand-written
 * equality, hash and string forms cover only the seven constructor fields.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import android.content.Context
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import java.io.Serializable

data class MyWidgetEntity constructor(
    var key: String = "",
    var position: Int = -1,
    var size: Int = 1,
    var type: Int = 8,
    var flipInterval: Int = TimeMode.Time1m.time,
    var picList: List<String> = emptyList(),
    var watermarked: Boolean = false,
) : Serializable {
    /**
     * Declared in the body, so the two secondary constructors, equals, hashCode and toString all
     * leave it out: a copy starts with id 0, and two entities that differ only in id compare
     * equal.
     */
    var id = 0

    constructor(appWidgetEntity: AppWidgetEntity) : this(
        appWidgetEntity.key,
        appWidgetEntity.position,
        appWidgetEntity.size,
        appWidgetEntity.type,
        appWidgetEntity.flipInterval,
        appWidgetEntity.picList,
        appWidgetEntity.watermarked
    )

    /**
     * Copies each constructor field, but picList keeps the same list reference, so any mutable
     * list behind it stays shared between both instances.
     */
    constructor(myWidget: MyWidgetEntity) : this(
        myWidget.key,
        myWidget.position,
        myWidget.size,
        myWidget.type,
        myWidget.flipInterval,
        myWidget.picList,
        myWidget.watermarked,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyWidgetEntity) return false

        if (key != other.key) return false
        if (position != other.position) return false
        if (size != other.size) return false
        if (type != other.type) return false
        if (flipInterval != other.flipInterval) return false
        if (picList != other.picList) return false
        if (watermarked != other.watermarked) return false

        return true
    }

    /**
     * Folds the fields in constructor order with the 31 multiplier, leaving out id to stay
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + position
        result = 31 * result + size
        result = 31 * result + type
        result = 31 * result + flipInterval
        result = 31 * result + picList.hashCode()
        result = 31 * result + watermarked.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyWidgetEntity(key=$key, position=$position, size=$size, type=$type, flipInterval=$flipInterval, picList=$picList, watermarked=$watermarked)"
    }

}
