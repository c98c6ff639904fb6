package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.graphics.Color
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import java.io.File
import java.io.Serializable

/**
 * Java serialization needs every non-transient field's type, including WidgetFormat and TimeMode,
 * to be Serializable as well.
 */
data class WidgetDetailItem(
    var key: String = "",
    var size: Int = 1,
    var title: WidgetFormat? = null,
    var time: WidgetFormat? = null,
    var date: WidgetFormat? = null,
    var day: WidgetFormat? = null,
    var month: WidgetFormat? = null,
    var calendar: WidgetFormat? = null,
    var weatherMain: WidgetFormat? = null,
    var weatherSub: WidgetFormat? = null,
    var other: WidgetFormat? = null,
    var year: WidgetFormat? = null,
    var preview: File? = null,
    var previewUrl: String? = null,
    var bg: File? = null,
    var layoutType: Int = 0,
    var appLinks: List<Int>? = null,
    var weekday: WidgetFormat? = null,
    var weatherWeekday: WidgetFormat? = null,
    var weatherDate: WidgetFormat? = null,
    var battery: WidgetFormat? = null,
    var player: WidgetFormat? = null,
    var clock: WidgetFormat? = null,
    var isGif: Boolean = false,
    var festivalName: String = "",
    var remainDays: WidgetFormat? = null,
    var days: WidgetFormat? = null,
    var diyColor: String = "",
    var diyName: String? = null,
    var countDownType: Int = 0,
    var countDownTime: String = "",
    var watermarked: Boolean = false
) : Serializable {

    var picList: List<String>? = null

    var textAlignment = 0
    var position = -1
    var type: Int = 8
    var timeMode: TimeMode = TimeMode.Time1m

    // Resource ids of the widget's views
    val viewIdList = listOf(
        2131428240,
        2131428251, 2131428252, 2131428253, 2131428254, 2131428255,
        2131428256, 2131428257, 2131428258, 2131428241, 2131428242,
        2131428243, 2131428244, 2131428245, 2131428246,
        2131428247, 2131428248, 2131428249, 2131428250
    )


    fun getWeekDaySelectedTextColor(context: Context): Int {
        // Color.parseColor throws on a string it cannot parse, so a bad color also falls back to
        // getTextColor.
        try {
            // run is inline, so the return inside leaves the whole function. A null weekday or an
            // empty color string falls through to the default text color.
            weekday?.run {
                if (selectedTextColor.isNotEmpty())
                    return Color.parseColor(selectedTextColor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return getTextColor(context)
    }

    fun getWeekDayUnselectedTextColor(context: Context): Int {
        try {
            weekday?.run {
                if (unSelectedTextColor.isNotEmpty())
                    return Color.parseColor(unSelectedTextColor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return getTextColor(context)
    }



    fun initPic(context: Context, type: Int, position: Int) {
        this.position = position

        // A position above -1 reads both images from the theme's storage, otherwise from the
        // widget's own storage. Both file names are built from the same size, type, position,
        // layout and GIF flag.
        val imageFile = when {
            position > -1 -> WallpaperStorage.getThemeFile(context, key, WidgetUtils.getPreviewImageName(size, type, position, layoutType, isGif))
            else -> WallpaperStorage.getWidgetFile(context, key, WidgetUtils.getPreviewImageName(size, type, position, layoutType, isGif))
        }

        val bgFile = when {
            position > -1 -> WallpaperStorage.getThemeFile(context, key, WidgetUtils.getWidgetImageFileName(size, type, position, layoutType, isGif))
            else -> WallpaperStorage.getWidgetFile(context, key, WidgetUtils.getWidgetImageFileName(size, type, position, layoutType, isGif))
        }

        // preview and bg are replaced on every call.
        this.preview = WallpaperStorage.existingFile(imageFile)
        this.bg = WallpaperStorage.existingFile(bgFile)
    }


}
