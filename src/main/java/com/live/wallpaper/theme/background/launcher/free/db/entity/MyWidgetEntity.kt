package com.live.wallpaper.theme.background.launcher.free.db.entity

import android.content.Context
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.ThemeWidgets
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import com.moloco.sdk.internal.publisher.F_2
import java.io.Serializable
import remoteconfig.AppState
import app.download2.WallpaperStorage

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
     * Declared outside the constructor, so id is not part of equals, hashCode, toString or copy;
     * rows differing only in id compare equal.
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

    constructor(myWidget: MyWidgetEntity) : this(
        myWidget.key,
        myWidget.position,
        myWidget.size,
        myWidget.type,
        myWidget.flipInterval,
        myWidget.picList,
        myWidget.watermarked,
    )

    /**
     * Only type 800 takes picList, from the first detail item; other types keep an empty list, and
     * watermarked stays false.
     */
    constructor(widgetItem: WidgetItem, size: Int) : this(
        widgetItem.key,
        widgetItem.position,
        size,
        widgetItem.type,
        widgetItem.flipInterval
    ) {
        val list = widgetItem.list
        if (widgetItem.type == 800 && !list.isNullOrEmpty()) {
            picList = list[0].picList ?: emptyList()
        }
    }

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

    /**
     * Types up to 18 or from 800 up, and then only if the layout check passes.
     */
    fun checkIfIsValidType(context: Context): Boolean {
        return (type >= 800 || type <= 18) && checkLayoutType(context)
    }

    private fun createThemeWidget(context: Context): WidgetItem? {
        val themeWidgets = ThemeWidgets(key)
        themeWidgets.initData(context)
        for (item in themeWidgets.widgetsList) {
            // The first theme widget whose position matches wins, and null if none does.
            if (item.position == position) {
                return item
            }
        }
        return null
    }

    /**
     * Returns (null, 0) when the resource directory is missing or any step throws, including a
     * null Gson result hitting the !! below. The Long is the directory's lastModified.
     */
    private fun createPureWidget(context: Context): Pair<WidgetItem?, Long> {
        try {
            val file = WallpaperStorage.getWidgetResource(context, key)
            if (!file.exists() || !file.isDirectory) {
                return Pair(null, 0L)
            }
            val json = WallpaperStorage.getWidgetSpecJson(context, key)
            val specJson = F_2.h(json)
            val widgetItem = Gson().fromJson(specJson, WidgetItem::class.java)!!
            widgetItem.check(key)
            widgetItem.checkPureWidget(context)
            return Pair(widgetItem, file.lastModified())
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return Pair(null, 0L)
    }

    private fun createDiyWidget(): WidgetItem? {
        if (type != 800) return null
        val widgetDetailItem = WidgetDetailItem(
            key,
            size
        ).apply {
            type = this@MyWidgetEntity.type
            // Only the DIY widget turns flipInterval into a time mode.
            timeMode = TimeMode.getMode(this@MyWidgetEntity.flipInterval)
            picList = this@MyWidgetEntity.picList
        }
        return WidgetItem(
            key,
            type = this@MyWidgetEntity.type,
            list = listOf(widgetDetailItem),
            flipInterval = flipInterval,
        )
    }

    private fun createPetWidget(): WidgetItem? {
        if (type != 900) return null
        val widgetDetailItem = WidgetDetailItem(
            key,
            size
        ).apply {
            type = this@MyWidgetEntity.type
            picList = this@MyWidgetEntity.picList
        }
        return WidgetItem(
            key,
            type = this@MyWidgetEntity.type,
            list = listOf(widgetDetailItem),
            flipInterval = flipInterval,
        )
    }

    private fun createIconWidget(): WidgetItem? {
        if (type != 666) return null
        val widgetDetailItem = WidgetDetailItem(
            key,
            size
        ).apply {
            type = this@MyWidgetEntity.type
            picList = this@MyWidgetEntity.picList
        }
        return WidgetItem(
            key,
            type = this@MyWidgetEntity.type,
            list = listOf(widgetDetailItem),
            flipInterval = flipInterval,
        )
    }

    /**
     * Types 800, 900 and 666 are built in memory before position is looked at. Otherwise a
     * negative position means a pure widget read from storage, and any other position looks the
     * widget up in the theme. Only the pure path returns a non-zero timestamp.
     */
    fun createWidgetItem(context: Context): Pair<WidgetItem?, Long> {
        if (type == 800) {
            return Pair(createDiyWidget(), 0L)
        }
        if (type == 900) {
            return Pair(createPetWidget(), 0L)
        }
        if (type == 666) {
            return Pair(createIconWidget(), 0L)
        }
        if (position < 0) {
            return createPureWidget(context)
        }
        return Pair(createThemeWidget(context), 0L)
    }

    fun needService(context: Context): Boolean {
        return if (checkHaveBatteryFunction(context)
            || type == 17
            || type == 9
        ) {
            true
        } else {
            false
        }
    }

    fun checkHaveBatteryFunction(context: Context): Boolean {
        // && binds tighter than ||, so the layout check applies only to type 1; types 15, 16, 5
        // and 18 always count.
        return (type == 1) && getLayoutType(context) == 2
                || (type == 15)
                || (type == 16)
                || (type == 5)
                || (type == 18)
    }

    fun checkHaveBatteryChargeFunction(context: Context): Boolean {
        return (type == 5) && getLayoutType(context) == 2
    }

    fun getLayoutType(context: Context): Int {
        // Uses the last detail item with a matching size, and 0 when there is none. Each call
        // rebuilds the widget item, which may read storage again.
        return createWidgetItem(context).first?.list?.findLast {
            it.size == size
        }?.layoutType ?: 0
    }

    fun checkLayoutType(context: Context): Boolean {
        val widgetItem = createWidgetItem(context)
        val item = widgetItem.first?.list?.findLast {
            it.size == size
        }
        if (item != null) {
            // Passes when no item matches or the item type has no limit. Otherwise, with a max of
            // 3, layoutType 3 passes and 4 fails.
            val layoutType = AppState.maxLayoutTypes[item.type] ?: return true
            return (item.layoutType) <= layoutType
        }
        return true
    }
}
