/*
 * Loads a theme's widget specs from JSON files into widgetsList. initData probes positions 0
 * through 6 via createItem, which reads the position's file, parses it with Gson, then runs check
 * and initPic on it. A missing file or any exception yields null, and that position is skipped.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context

import app.download2.WallpaperStorage

import com.google.gson.Gson

data class ThemeWidgets(
    var key: String = ""
) {

    val widgetsList: MutableList<WidgetItem> = mutableListOf()

    private fun createItem(context: Context, position: Int): WidgetItem? {
        try {
            // Position 0 reads widgets_spec.json; position 3 reads widgets_spec_3.json.
            val jsonFileName  =if (position == 0) "widgets_spec.json" else "widgets_spec_${position}.json"
            val jsonFile = WallpaperStorage.getThemeFile(context, key, jsonFileName )
            if (!jsonFile.exists() || !jsonFile.isFile) {
                return null
            }

            val json = WallpaperStorage.readWidgetJson(jsonFile)

            val mTheme = Gson().fromJson(json, WidgetItem::class.java)
            mTheme.check(key, position)
            mTheme.list?.let {
                it.forEach { item ->
                    item.initPic(context,mTheme.type,position)
                }
            }
            return mTheme

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun initData(context: Context) {
        // Appends without clearing, so list indices need not equal positions.
        for (position in 0 until 7) {
            val item = createItem(context, position)
            if (item != null) {
                widgetsList.add(item)
            }
        }
    }
}
