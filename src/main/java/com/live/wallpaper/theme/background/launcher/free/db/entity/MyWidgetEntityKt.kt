package com.live.wallpaper.theme.background.launcher.free.db.entity

import android.content.Context
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.ThemeWidgets
import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import config.WidgetConstants
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode

// The widget-model side of MyWidgetEntity: building its WidgetItem and the type and layout
// checks. It needs the widget model (WidgetItem, WidgetDetailItem, ThemeWidgets), so it stands
// apart from the entity that the database reads and writes.

/**
 * Only type 800 takes picList, from the first detail item; other types keep an empty list, and
 * watermarked stays false.
 */
fun MyWidgetEntity(widgetItem: WidgetItem, size: Int) = MyWidgetEntity(
    widgetItem.key,
    widgetItem.position,
    size,
    widgetItem.type,
    widgetItem.flipInterval
).apply {
    val list = widgetItem.list
    if (widgetItem.type == 800 && !list.isNullOrEmpty()) {
        picList = list[0].picList ?: emptyList()
    }
}


/**
 * Types up to 18 or from 800 up, and then only if the layout check passes.
 */
fun MyWidgetEntity.checkIfIsValidType(context: Context): Boolean {
    return (type >= 800 || type <= 18) && checkLayoutType(context)
}

private fun MyWidgetEntity.createThemeWidget(context: Context): WidgetItem? {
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
private fun MyWidgetEntity.createPureWidget(context: Context): Pair<WidgetItem?, Long> {
    try {
        val file = WallpaperStorage.getWidgetResource(context, key)
        if (!file.exists() || !file.isDirectory) {
            return Pair(null, 0L)
        }
        val json = WallpaperStorage.getWidgetSpecJson(context, key)
        val specJson = json
        val widgetItem = Gson().fromJson(specJson, WidgetItem::class.java)!!
        widgetItem.check(key)
        widgetItem.checkPureWidget(context)
        return Pair(widgetItem, file.lastModified())
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
    return Pair(null, 0L)
}

private fun MyWidgetEntity.createDiyWidget(): WidgetItem? {
    if (type != 800) return null
    val widgetDetailItem = WidgetDetailItem(
        key,
        size
    ).apply {
        type = this@createDiyWidget.type
        // Only the DIY widget turns flipInterval into a time mode.
        timeMode = TimeMode.getMode(this@createDiyWidget.flipInterval)
        picList = this@createDiyWidget.picList
    }
    return WidgetItem(
        key,
        type = this@createDiyWidget.type,
        list = listOf(widgetDetailItem),
        flipInterval = flipInterval,
    )
}

private fun MyWidgetEntity.createPetWidget(): WidgetItem? {
    if (type != 900) return null
    val widgetDetailItem = WidgetDetailItem(
        key,
        size
    ).apply {
        type = this@createPetWidget.type
        picList = this@createPetWidget.picList
    }
    return WidgetItem(
        key,
        type = this@createPetWidget.type,
        list = listOf(widgetDetailItem),
        flipInterval = flipInterval,
    )
}

private fun MyWidgetEntity.createIconWidget(): WidgetItem? {
    if (type != 666) return null
    val widgetDetailItem = WidgetDetailItem(
        key,
        size
    ).apply {
        type = this@createIconWidget.type
        picList = this@createIconWidget.picList
    }
    return WidgetItem(
        key,
        type = this@createIconWidget.type,
        list = listOf(widgetDetailItem),
        flipInterval = flipInterval,
    )
}

/**
 * Types 800, 900 and 666 are built in memory before position is looked at. Otherwise a
 * negative position means a pure widget read from storage, and any other position looks the
 * widget up in the theme. Only the pure path returns a non-zero timestamp.
 */
fun MyWidgetEntity.createWidgetItem(context: Context): Pair<WidgetItem?, Long> {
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

fun MyWidgetEntity.needService(context: Context): Boolean {
    return if (checkHaveBatteryFunction(context)
        || type == 17
        || type == 9
    ) {
        true
    } else {
        false
    }
}

fun MyWidgetEntity.checkHaveBatteryFunction(context: Context): Boolean {
    // && binds tighter than ||, so the layout check applies only to type 1; types 15, 16, 5
    // and 18 always count.
    return (type == 1) && getLayoutType(context) == 2
            || (type == 15)
            || (type == 16)
            || (type == 5)
            || (type == 18)
}

fun MyWidgetEntity.checkHaveBatteryChargeFunction(context: Context): Boolean {
    return (type == 5) && getLayoutType(context) == 2
}

fun MyWidgetEntity.getLayoutType(context: Context): Int {
    // Uses the last detail item with a matching size, and 0 when there is none. Each call
    // rebuilds the widget item, which may read storage again.
    return createWidgetItem(context).first?.list?.findLast {
        it.size == size
    }?.layoutType ?: 0
}

fun MyWidgetEntity.checkLayoutType(context: Context): Boolean {
    val widgetItem = createWidgetItem(context)
    val item = widgetItem.first?.list?.findLast {
        it.size == size
    }
    if (item != null) {
        // Passes when no item matches or the item type has no limit. Otherwise, with a max of
        // 3, layoutType 3 passes and 4 fails.
        val layoutType = WidgetConstants.maxLayoutTypes[item.type] ?: return true
        return (item.layoutType) <= layoutType
    }
    return true
}
