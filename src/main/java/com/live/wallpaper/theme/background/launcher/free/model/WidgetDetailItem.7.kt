package com.live.wallpaper.theme.background.launcher.free.model

import buffer.ByteBuffers

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.BatteryManager
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.widget.RemoteViews

import com.bumptech.glide.b_2

import com.live.wallpaper.theme.background.launcher.free.R

import crash.CrashReporter

import app.ads3.AdEventReporter

import app.download2.WallpaperStorage

import app.widget.WidgetUtils

import gif.GifFrameDecoder
import gif.GifParser

import v4.RoundCornerTransform

import java.io.File
import java.io.Serializable
import java.nio.MappedByteBuffer

/**
 * Instances are Serializable, so every field type must stay serializable.
 */
class WidgetDetailItem : Serializable {

    var watermarked = false

    var title: WidgetFormat? = null

    var time: WidgetFormat? = null

    var date: WidgetFormat? = null

    var day: WidgetFormat? = null

    var month: WidgetFormat? = null

    var calendar: WidgetFormat? = null

    var weatherMain: WidgetFormat? = null

    var weatherSub: WidgetFormat? = null

    var other: WidgetFormat? = null

    var picList: List<String>? = null

    var textAlignment = -1

    var preview: File? = null
    var previewUrl: String? = null
    var bg: File? = null

    var key: String = ""

    var type = 0

    var layoutType = 0

    var position = 0

    var size = 1

    var weekday: WidgetFormat? = null
    var weatherWeekday: WidgetFormat? = null
    var weatherDate: WidgetFormat? = null

    var battery: WidgetFormat? = null

    var player: WidgetFormat? = null

    var clock: WidgetFormat? = null

    var isGif = false

    var festivalName: String = ""

    var remainDays: WidgetFormat? = null

    var days: WidgetFormat? = null

    var appLinks: List<Int>? = null

    var diyColor: String = ""
    var diyName: String? = null
    var countDownType = 0
    var countDownTime: String = ""

    var timeMode: TimeMode = TimeMode.TIME_24

    enum class TimeMode {
        TIME_24, TIME_12, TIME_OFF
    }

    fun getTextColor(context: Context, first: WidgetFormat? = null): Int {
        with (context) {
            // Takes the first candidate with a non-empty colour that parses, in this order. An
            // unparseable colour is skipped and the next one is tried.
            for (format in listOf(first, calendar, time, date, day, month, weatherMain, weatherSub)) {
                if (format != null && format.textColor.length > 0) {
                    return try {
                        Color.parseColor(format.textColor)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        continue
                    }
                }
            }
            // Used when no candidate has a usable colour.
            return resources.getColor(R.color.colorWidgetDefaultText)
        }
    }

    /**
     * 颜色格式： Hex: String， 例如： #FF0000
     * @param colorStr Hex: String, example： #FF0000
     */
    fun getTextColorHaveDefalutValue(context: Context, colorStr: String?): Int {
        // A blank or unparseable colorStr falls back to getTextColor without a preferred format.
        return if (colorStr.isNullOrBlank()) {
            getTextColor(context)
        } else {
            try {
                Color.parseColor(colorStr)
            } catch (th: Exception) {
                th.printStackTrace()
                getTextColor(context)
            }
        }
    }

    fun getInverseColor(color: Int): Int {
        // Color.rgb sets alpha to 255, so the result is always opaque. For example, #FF0000 gives
        // #00FFFF.
        return Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color))
    }

    fun getWeekDaySelectedBgColor(context: Context): Int {
        return try {
            // The elvis binds before the comparison, so a missing weekday or colour counts as
            // length 0. Missing or unparseable colours give transparent.
            if (weekday?.selectedBgColor?.length ?: 0 > 0) {
                Color.parseColor(weekday?.selectedBgColor)
            } else {
                Color.TRANSPARENT
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            Color.TRANSPARENT
        }
    }

    val dateTextSize: Float
        get() {
            // Stored sizes of 5 or less are ignored. Larger ones are floored at 12, so 8 becomes
            // 12 and 20 stays 20.
            return if (date != null && date!!.textSize > 5) {
                Math.max(date!!.textSize, 12f)
            } else if (size == 1 || size == 2) {
                14f
            } else {
                25f
            }
        }

    val dayTextSize: Float
        get() {
            // Same rule as dateTextSize. The fallback depends on size: 25, 36, or 56 for size 3
            // and above.
            return if (day != null && day!!.textSize > 5) {
                Math.max(day!!.textSize, 12f)
            } else {
                when (size) {
                    1 -> 25f
                    2 -> 36f
                    else -> 56f
                }
            }
        }

    fun getLayout(context: Context): Int {
        val resId: Int = when (type) {
            8 -> {
                R.layout.layout_widget_6_0
            }
            1 -> {
                if (layoutType == 1 || layoutType == 2 || layoutType == 5 || layoutType == 6) {
                    // The name is built from the fields. For example, type 1, layoutType 2, size 3
                    // looks up "layout_widget_1_2_3".
                    context.resources.getIdentifier(
                        "layout_widget_" + type + "_" + layoutType + "_" + size,
                        "layout",
                        context.packageName
                    )
                } else if (layoutType == 3 || layoutType == 4) {
                    context.resources.getIdentifier(
                        "layout_widget_" + type + "_" + layoutType,
                        "layout",
                        context.packageName
                    )
                } else {
                    R.layout.layout_widget_1_0
                }
            }
            2, 3 -> {
                var layout = "layout_widget_" + type + "_2_" + size
                // A type 2, size 2 widget without a date uses the "_new" variant. The layoutType
                // checks below can still override it.
                if (date == null && type == 2 && size == 2) {
                    layout = "layout_widget_2_2_2_new"
                }
                if (type == 3 && layoutType == 1) {
                    layout = "layout_widget_" + type + "_2_layout_" + layoutType
                } else if (type == 2 && layoutType == 1) {
                    layout = "layout_widget_" + type + "_2_layout_" + layoutType
                } else if (type == 2 && layoutType == 2) {
                    layout = "layout_widget_" + type + "_2_" + layoutType + "_" + size
                }
                context.resources.getIdentifier(layout, "layout", context.packageName)

            }
            4 -> {
                if (weekday != null) {
                    context.resources.getIdentifier(
                        "layout_widget_" + type + "_1_" + size,
                        "layout",
                        context.packageName
                    )
                } else {
                    R.layout.layout_widget_4_0
                }
            }
            5 -> {
                if (layoutType == 0) {
                    context.resources.getIdentifier(
                        "layout_widget_" + type + "_" + layoutType + "_" + size,
                        "layout",
                        context.packageName
                    )
                } else {
                    if (layoutType == 2) {
                        R.layout.layout_widget_5_1
                    } else {
                        R.layout.layout_widget_5_0
                    }
                }
            }
            6 -> {
                R.layout.layout_widget_6_0
            }
            800 -> {
                2131624476
            }
            666 -> {
                R.layout.layout_widget_6_5
            }
            900 -> {
                2131624556
            }
            14 -> {
                val layout = "layout_widget_" + type + "_" + layoutType + "_" + size
                // Small widgets with layoutType 5 or higher share one "_small_normal" layout
                // instead of a per-layoutType one.
                if (layoutType >= 5 && size == 1) {
                    context.resources.getIdentifier("layout_widget_" + type + "_small_normal", "layout", context.packageName)
                } else {
                    context.resources.getIdentifier(layout, "layout", context.packageName)
                }
            }
            9 -> {
                var layout = "layout_widget_" + type + "_" + layoutType + "_" + size
                if (layoutType >= 5 && size == 1) {
                    layout = "layout_widget_" + type + "_small_normal"
                }
                context.resources.getIdentifier(layout, "layout", context.packageName)
            }
            15 -> {
                R.layout.layout_widget_15_0
            }
            12 -> {
                var layout = "layout_widget_" + type + "_2_" + size
                if (layoutType == 2) {
                    layout = "layout_widget_" + type + "_" + textAlignment + "_" + size + "_" + layoutType
                }
                context.resources.getIdentifier(layout, "layout", context.packageName)
            }
            16, 17, 18 -> {
                var layout = "layout_widget_" + type + "_" + layoutType + "_" + size
                // Type 16 with layoutType 0 reuses the type 1 layout family.
                if (type == 16 && layoutType == 0) {
                    layout = "layout_widget_1_2_" + size
                }
                context.resources.getIdentifier(layout, "layout", context.packageName)
            }
            7 -> {
                R.layout.layout_widget_6_7
            }
            13 -> {
                2131624476
            }
            else -> R.layout.layout_widget_6_7
        }
        // getIdentifier returns 0 when no layout has the built name, so any unmatched combination
        // falls back to layout_widget_6_7.
        return if (resId == 0) R.layout.layout_widget_6_7 else resId
    }

    fun drawBg(context: Context, views: RemoteViews, smallLevel: Int = 0) {
        // Type 800 never gets a background.
        if (type == 800) {
            return
        }
        // Type 6 draws its preview file and every other type draws bg. If that file is null,
        // nothing is drawn.
        val file = if (type == 6) preview else bg
        if (file == null) return
        if (this.isGif) {
            drawGifBg(context, views, smallLevel)
        } else {
            // Int.MIN_VALUE stays in place when smallLevel is 0 or size is outside 1..3.
            var width = Int.MIN_VALUE
            var height = Int.MIN_VALUE
            // Target pixels are divided by smallLevel. For example, size 2 with smallLevel 2 gives
            // 318 x 150.
            if (smallLevel > 0) {
                if (size == 1) {
                    width = 300 / smallLevel
                    height = 300 / smallLevel
                } else if (size == 2) {
                    width = 637 / smallLevel
                    height = 300 / smallLevel
                } else if (size == 3) {
                    width = 637 / smallLevel
                    height = 667 / smallLevel
                }
            }
            try {
                // The corner margin shrinks only when smallLevel is 2 or more. smallLevel 1 keeps
                // the full padding.
                val margin = if (smallLevel >= 2) WidgetUtils.paddingVertical / smallLevel else WidgetUtils.paddingVertical
                val bitmap: Bitmap = b_2.b(context).c(context).i().F(file)
                    .t(RoundCornerTransform(margin), true)
                    .G(width, height).get().copy(Bitmap.Config.ARGB_8888, true)
                views.setImageViewBitmap(R.id.bg, bitmap)
            } catch (th: Throwable) {
                CrashReporter.getInstance().recordException(th)
                th.printStackTrace()
                val bundle = Bundle()
                bundle.putString("key", key)
                bundle.putString("type", th.toString())
                AdEventReporter.logEvent(bundle, "Android_Err")
            }
        }
    }

    fun drawGifBg(context: Context, views: RemoteViews, smallLevel: Int = 0) {
        try {
            if (bg == null) return
            if (!bg!!.exists()) return
            // Clears earlier frames first, so a redraw replaces the flipper children instead of
            // appending to them.
            views.removeAllViews(R.id.gif_view)
            val maxWidth = if (size == 1) {
                300
            } else {
                600
            }
            val byteBuffer: MappedByteBuffer = ByteBuffers.fromFile(bg!!)
            val gifDecoder = GifParser()
            gifDecoder.setData(byteBuffer)
            var gifInfo = gifDecoder.parseHeader()
            // A header with no width cannot be decoded. The parser is released and nothing is
            // drawn, but gif_view has already been emptied.
            if (gifInfo.width <= 0) {
                gifDecoder.clear()
                return
            }

            var scaleIndex = 1

            // Halves the decode scale until the frame width fits maxWidth. For example, a 1000 px
            // GIF with size 2 (maxWidth 600) stops at scaleIndex 2, giving 500 px. smallLevel 1
            // then multiplies it by 2, giving 4.
            for (index in 0..gifInfo.width) {
                if (gifInfo.width / scaleIndex > maxWidth) {
                    scaleIndex *= 2
                } else {
                    break
                }
            }
            if (smallLevel >= 1) {
                scaleIndex *= smallLevel * 2
            }
            val gifHelper = GifFrameDecoder(
                androidx.localbroadcastmanager.content.a_2(27, b_2.a(context).a, null),
                gifInfo,
                byteBuffer,
                scaleIndex
            )
            // The first frame's delay sets the flip interval for all frames. It is floored at 100
            // ms.
            var delay = gifHelper!!.getDelay(0)
            if (delay < 100) delay = 100

            Companion.setFlipInterval(views, R.id.gif_view, delay)

            var frameIndex = 0
            gifHelper.advance()
            var bitmap = gifHelper.getNextFrame()
            var step = (gifHelper.header.frameCount)
            var frameSwitchParam = 1
            // Sampling stride that keeps at most 12 frames. For example, 30 frames gives a stride
            // of 2, so every other frame is shown. With 12 or fewer frames, every frame is used.
            if (step > 12) {
                frameSwitchParam = step / 12
            }

            while (null != bitmap) {
                val itemView = RemoteViews(context.packageName, R.layout.layout_widget_gif_item)
                itemView.setImageViewBitmap(
                    R.id.gif,
                    WallpaperStorage.roundCorners(
                        bitmap,
                        if (smallLevel > 0) WidgetUtils.paddingVertical / (smallLevel * 2) else WidgetUtils.paddingVertical
                    )
                )

                views.addView(R.id.gif_view, itemView)

                frameIndex++
                if (frameIndex == gifHelper.header.frameCount || frameIndex >= 12) {
                    break
                }

                // skip frames so that at most 12 of them are added
                for (index in 0 until frameSwitchParam) {
                    gifHelper.advance()
                    bitmap = gifHelper.getNextFrame()
                }
            }
            gifHelper.clear()
            gifDecoder.clear()
        } catch (th: Throwable) {
            CrashReporter.getInstance().recordException(th)
            th.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", th.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }
    }

    fun drawBatteryData(context: Context, views: RemoteViews){
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver only reads the last sticky battery broadcast and registers nothing.
        val batteryStatus = context.registerReceiver(null, ifilter)
        // 获得当前电量
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        // 获得手机总电量
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // 获得手机目前的电量百分比
        val percentage = ((level.toFloat() / scale) * 100).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    fun drawCleanData(context: Context, views: RemoteViews){
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.getBlockSizeLong()
        val totalBlocks = stat.getBlockCountLong()
        val availableBlocks = stat.getAvailableBlocksLong()
        val ramTotal = totalBlocks * blockSize
        val ramUse = availableBlocks * blockSize
        // Used share rounded up. For example, 64 GB total with 16 GB available shows 75%.
        val percentage = Math.ceil(((ramTotal - ramUse) / ramTotal.toDouble() * 100)).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    fun drawRAMData(context: Context, views: RemoteViews){
        val mi = ActivityManager.MemoryInfo()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        val ramTotal = Runtime.getRuntime().totalMemory()
        val ramUse = Runtime.getRuntime().freeMemory()
        // Rounded up. For example, 200 MB total with 50 MB free shows 75%.
        val percentage = Math.ceil(((ramTotal - ramUse) / ramTotal.toDouble() * 100)).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    fun drawPhoneTempData(context: Context, views: RemoteViews) {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, ifilter)
        // 获得当前温度
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 shows as 31°. The same number
        // fills the 100-step progress bar.
        val percentage = (temperature/ 10.0).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage\u00b0")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    companion object {
        /**
         * Delays under 100 ms are raised to 100, whatever the caller passes.
         */
        fun setFlipInterval(views: RemoteViews, viewId: Int, gifHelperDelay: Int) {
            var gifHelperDelay = gifHelperDelay

            if (gifHelperDelay < 100) {
                gifHelperDelay = 100
            }
            // RemoteViews has no direct setter for this, so the view method is called by name
            views.setInt(viewId, "setFlipInterval", gifHelperDelay)
        }
    }
}
