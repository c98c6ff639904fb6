package com.live.wallpaper.theme.background.launcher.free.model

import analytics.AnalyticsHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.live.wallpaper.theme.background.launcher.free.R
import com.elrotix.app.pushmsg.SystemEventReceiver
import crash.CrashReporter
import app.ads3.AdEventReporter
import paths.PathBuilder
import app.download2.WallpaperStorage
import strings.containsText
import strings.isBlankString
import app.widget.WidgetUtils
import java.io.File
import java.io.Serializable

/**
 * Holds the serializable settings for one widget and writes them into `RemoteViews`. Fields left
 * null fall back to defaults when drawn.
 */
class WidgetDetailItem : Serializable {
    private var position: Int = 0

    private var type: Int = 7

    private var size: Int = 1

    private var layoutType: Int = 0

    private var isGif: Boolean = false

    private var key: String = ""

    var time: WidgetFormat? = null

    var title: WidgetFormat? = null

    var date: WidgetFormat? = null

    var day: WidgetFormat? = null

    var battery: WidgetFormat? = null

    var weekday: WidgetFormat? = null

    var textAlignment: Int = 0

    var diyColor: String = ""

    var remainDays: WidgetFormat? = null

    var days: WidgetFormat? = null

    var festivalName: String = ""

    var countDownType: Int = 0

    var countDownTime: String = ""

    var diyName: String? = null

    private fun draw3(context: Context, views: RemoteViews) {
        val textColor = getTextColor(context)
        // Analog clock images can only be set on the clock view from Android 12
        if (layoutType == 1 && Build.VERSION.SDK_INT >= 31) {
            val dotFile = getClockImage(context, "dot")
            val hourFile = getClockImage(context, "hour")
            val minuteFile = getClockImage(context, "minute")
            val dotBitmap = BitmapFactory.decodeFile(dotFile?.absolutePath)
            val hourBitmap = BitmapFactory.decodeFile(hourFile?.absolutePath)
            val minuteBitmap = BitmapFactory.decodeFile(minuteFile?.absolutePath)
            // The dial and hands are set only when all three images decode, so the clock never
            // mixes theme images with defaults.
            if (dotBitmap != null && minuteBitmap != null && hourBitmap != null) {
                views.setIcon(2131427786, "setDial", Icon.createWithBitmap(dotBitmap))
                views.setIcon(2131427786, "setHourHand", Icon.createWithBitmap(hourBitmap))
                views.setIcon(2131427786, "setMinuteHand", Icon.createWithBitmap(minuteBitmap))
            }
        }
        if (day != null) {
            views.setTextColor(R.id.tvDayCenter, textColor)
            Companion.setFormat(views, R.id.tvDayCenter, "EEEE")
            views.setTextViewTextSize(R.id.tvDayCenter, 1, getDayTextSize())
        }
        if (date != null) {
            views.setTextColor(R.id.tvDateCenter, textColor)
            Companion.setFormat(views, R.id.tvDateCenter, getDateFormat())
            views.setTextViewTextSize(R.id.tvDateCenter, 1, getDateTextSize())
        }
    }

    private fun draw9(context: Context, views: RemoteViews) {
        // A non-blank custom color overrides every per-field color. Otherwise the title, count and
        // unit views each take the color of their own format.
        if (!isBlankString(diyColor)) {
            val diyTextColor = getTextColorHaveDefalutValue(context, diyColor)
            views.setTextColor(2131429554, diyTextColor)
            views.setTextColor(R.id.tvDayCenter, diyTextColor)
            views.setTextColor(2131427873, diyTextColor)
            views.setTextColor(2131428167, diyTextColor)
            views.setTextColor(2131428168, diyTextColor)
            views.setTextColor(2131428868, diyTextColor)
            views.setTextColor(2131428869, diyTextColor)
        } else {
            val daysColor = getTextColorHaveDefalutValue(context, days?.textColor)
            val remainDaysColor = getTextColorHaveDefalutValue(context, remainDays?.textColor)
            views.setTextColor(2131429554, getTextColorHaveDefalutValue(context, title?.textColor))
            views.setTextColor(R.id.tvDayCenter, remainDaysColor)
            views.setTextColor(2131427873, daysColor)
            views.setTextColor(2131428167, remainDaysColor)
            views.setTextColor(2131428168, daysColor)
            views.setTextColor(2131428868, remainDaysColor)
            views.setTextColor(2131428869, daysColor)
        }
        val diyName = this.diyName
        // A non-blank custom name takes precedence over the festival name.
        if (diyName != null && !isBlankString(diyName)) {
            views.setTextViewText(2131429554, diyName)
        } else {
            views.setTextViewText(2131429554, festivalName)
        }
        // These defaults apply when a format is missing: 12 for unit labels, 45 for counts and 22
        // for the title.
        val daysTextSize = days?.textSize ?: 12f
        val remainDaysTextSize = remainDays?.textSize ?: 45f
        views.setTextViewTextSize(2131429554, 1, title?.textSize ?: 22f)
        views.setTextViewTextSize(R.id.tvDayCenter, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131427873, 1, daysTextSize)
        views.setTextViewTextSize(2131428167, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131428168, 1, daysTextSize)
        views.setTextViewTextSize(2131428868, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131428869, 1, daysTextSize)
        // Only the count views get new text here. The unit views keep the text from the layout.
        val countdownParts = WidgetUtils.getCountdownParts(size, countDownType, countDownTime)
        views.setTextViewText(R.id.tvDayCenter, countdownParts.first)
        views.setTextViewText(2131428167, countdownParts.second)
        views.setTextViewText(2131428868, countdownParts.third)
    }

    private fun getDateFormat(): String {
        return when (type) {
            1, 3 -> "MMMM dd"
            // Type 4 switches to the full ISO-style date only when a weekday is shown separately.
            4 -> if (weekday == null) "dd/MM EEE" else "yyyy-MM-dd"
            else -> "dd/MM EEE"
        }
    }

    private fun getTimeTextSize(): Float {
        // A stored size of 5 or less counts as unset and falls through to the per-size defaults. A
        // set size is clamped to 12..28 for size 1 and 12..55 otherwise, so 8 becomes 12 and 40
        // becomes 28 on a size-1 widget.
        if (time != null && time!!.textSize > 5) {
            val max = 12f.coerceAtLeast(time!!.textSize)
            return if (size <= 1) max.coerceAtMost(28f) else max.coerceAtMost(55f)
        }
        return when (size) {
            1 -> 28f
            2 -> 33f
            else -> 55f
        }
    }

    private fun getCorrectTimeView(): Int {
        val time: Int
        time = if (this.time != null) {
            val timeAlignment = this.time!!.textAlignment
            // Only a per-field alignment of 1..3 overrides the item's own alignment. Any other
            // value, including the default 0, uses the item value, and anything but 1 or 2 selects
            // the right-aligned view.
            if (1 <= timeAlignment && timeAlignment < 4) this.time!!.textAlignment else this.textAlignment
        } else {
            this.textAlignment
        }
        return when (time) {
            1 -> R.id.tvTime
            2 -> R.id.tvTimeCenter
            else -> R.id.tvTimeRight
        }
    }

    private fun getCorrectDateView(): Int {
        // A type-4 size-2 widget that shows a weekday always uses the left date view, whatever the
        // alignment.
        if (type == 4 && weekday != null && size == 2) {
            return R.id.tvDate
        }
        val time: Int
        time = if (date != null) {
            val dateAlignment = date!!.textAlignment
            if (1 <= dateAlignment && dateAlignment < 4) date!!.textAlignment else this.textAlignment
        } else {
            this.textAlignment
        }
        return when (time) {
            1 -> R.id.tvDate
            2 -> R.id.tvDateCenter
            else -> R.id.tvDateRight
        }
    }

    private fun getCorrectDayView(): Int {
        val time: Int
        time = if (this.day != null) {
            val dayAlignment = this.day!!.textAlignment
            if (1 <= dayAlignment && dayAlignment < 4) this.day!!.textAlignment else this.textAlignment
        } else {
            this.textAlignment
        }
        return when (time) {
            1 -> R.id.tvDayLeft
            2 -> R.id.tvDayCenter
            else -> R.id.tvDayRight
        }
    }

    fun combineAlphaWithColor(alpha: Float, color: Int): Int {
        var result = color
        try {
            val a = alphaConverInt((alpha))
            // Keeps only the RGB bits so the converted alpha replaces the color's own alpha. For
            // example, if `a` is 0x40, then 0xFF336699 becomes 0x40336699. If the conversion
            // throws, the color is returned unchanged.
            val rgb = 0x00ffffff and result // Bỏ đi kênh alpha
            result = rgb or (a shl 24)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Returns null when the file is missing or is not a regular file.
     */
    private fun getClockImage(context: Context, imageStr: String): File? {
        val path =
            if (this.position > -1) WallpaperStorage.getThemeFile(
                context,
                this.key,
                WidgetUtils.getClockImageName(this.position, imageStr)
            ) else WallpaperStorage.getWidgetFile(
                context,
                this.key,
                WidgetUtils.getClockImageName(this.position, imageStr)
            )
        return if (path.exists() && path.isFile) path else null
    }

    private fun getBatteryBgFileContainCharge(context: Context): File? {
        return if (this.position > -1) {
            AnalyticsHolder.ensureInitialized()
            // While power is connected the charging image is used. Otherwise the regular widget
            // image is used.
            val chargeFileName = if (SystemEventReceiver.powerConnected) {
                WidgetUtils.getChargeImageName(this.size, this.position, this.isGif)
            } else {
                WidgetUtils.getWidgetImageFileName(this.size, this.type, this.position, this.layoutType, this.isGif)
            }
            val fileTheme = WallpaperStorage.getThemeFile(context, this.key, chargeFileName)
            if (fileTheme.exists() && fileTheme.isFile) fileTheme else null
        } else {
            AnalyticsHolder.ensureInitialized()
            val chargeFileName = if (SystemEventReceiver.powerConnected) {
                WidgetUtils.getChargeImageName(this.size, this.position, this.isGif)
            } else {
                WidgetUtils.getWidgetImageFileName(this.size, this.type, this.position, this.layoutType, this.isGif)
            }
            val fileSystem = WallpaperStorage.getWidgetFile(context, this.key, chargeFileName)
            if (fileSystem.exists() && fileSystem.isFile) fileSystem else null
        }
    }

    private fun getBatteryBgFile(context: Context, batteryType: Int): File? {
        return if (this.position > -1) {
            val themeFile = WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getWidgetImageName(this.size, this.type, batteryType, this.position))
            if (themeFile.exists() && themeFile.isFile) themeFile else null
        } else {
            val widgetFile = WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getWidgetImageName(this.size, this.type, batteryType, this.position))
            if (widgetFile.exists() && widgetFile.isFile) widgetFile else null
        }

    }

    private fun getClockMixBatteryClockFile(context: Context, chargeStr: String, isSmall: Boolean): File? {
        return if (this.position > -1) {
            val themeFile = WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getClockLargeImageName(this.position, chargeStr, isSmall))
            if (themeFile.exists() && themeFile.isFile) themeFile else null
        } else {
            val widgetFile = WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getClockLargeImageName(this.position, chargeStr, isSmall))
            if (widgetFile.exists() && widgetFile.isFile) widgetFile else null
        }
    }

    private fun getWeatherFile(context: Context, weatherStr: String): File? {
        var weatherFileName: String? = null
        // The index suffix is added only for positions above 0, so position 0 and negative
        // positions share the unsuffixed name.
        val fileIndexStr = if (this.position > 0) "_" + this.position else ""
        when {
            // The first match wins, so "Thunderstorm" is tested before the broader words below it.
            // Drizzle and Rain share one image, and an unmatched condition returns null.
            containsText(weatherStr, "Thunderstorm", true) -> weatherFileName = PathBuilder.join("image_thunder", fileIndexStr, ".png")
            containsText(weatherStr, "Drizzle", true) -> weatherFileName = PathBuilder.join("image_rain", fileIndexStr, ".png")
            containsText(weatherStr, "Rain", true) -> weatherFileName = PathBuilder.join("image_rain", fileIndexStr, ".png")
            containsText(weatherStr, "Snow", true) -> weatherFileName = PathBuilder.join("image_snow", fileIndexStr, ".png")
            containsText(weatherStr, "Atmosphere", true) -> weatherFileName = PathBuilder.join("image_wind", fileIndexStr, ".png")
            containsText(weatherStr, "Clear", true) -> weatherFileName = PathBuilder.join("image_sun", fileIndexStr, ".png")
            containsText(weatherStr, "Clouds", true) -> weatherFileName = PathBuilder.join("image_cloud", fileIndexStr, ".png")
        }

        if (weatherFileName == null) return null

        // A position above -1 reads from theme storage and any other position reads from widget
        // storage. The same rule applies in every file lookup here.
        val weatherBitmapFile = if (this.position > -1) {
            WallpaperStorage.getThemeFile(context, this.key, weatherFileName)
        } else {
            WallpaperStorage.getWidgetFile(context, this.key, weatherFileName)
        }

        return if (weatherBitmapFile.exists() && weatherBitmapFile.isFile) weatherBitmapFile else null
    }

    private fun getMusicControlFile(context: Context): File? {
        val path =
            if (this.position > -1) WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getPlayerImageName(this.size, this.type, this.position)) else WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getPlayerImageName(this.size, this.type, this.position))
        return if (path.exists() && path.isFile) path else null
    }

    private fun drawImageView(context: Context, views: RemoteViews, size: Int, id: Int, path: File? = null, bitmap: Bitmap? = null, colorFilter: Int? = null) {
        if (path != null || bitmap != null) {
            var w = Target.SIZE_ORIGINAL
            var h = Target.SIZE_ORIGINAL
            // The widget's box is divided by `size`: a size-2 widget with `size` 2 requests
            // 318x150. A `size` of 0 or less, or an unknown widget size, loads at original size.
            if (size > 0) {
                when (this.size) {
                    1 -> {
                        w = 300 / size
                        h = 300 / size
                    }
                    2 -> {
                        w = 637 / size
                        h = 300/ size
                    }
                    3 -> {
                        w = 637 / size
                        h = 667 / size
                    }
                }
            }
            try {
                // The source is `path` when present and `bitmap` otherwise. Glide's blocking
                // `get()` must not run on the main thread. Any failure is reported and logged, and
                // the view keeps its previous image.
                var bmp: Bitmap? = Glide.with(context).asBitmap().load((path ?: bitmap) as Any).submit(w, h).get()!!
                // Copies to a mutable ARGB_8888 bitmap before handing it to the remote views.
                bmp = bmp?.copy(Bitmap.Config.ARGB_8888, true)
                views.setImageViewBitmap(id, bmp)
                colorFilter?.let { views.setInt(id, "setColorFilter", it) }
            } catch (e: Throwable) {
                CrashReporter.getInstance().recordException(e)
                e.printStackTrace()
                val params = Bundle()
                params.putString("key", key)
                params.putString("type", e.toString())
                AdEventReporter.logEvent(params, "Android_Err")
            }
        }
    }

    private fun setBatteryNumber(context: Context, id: Int, views: RemoteViews, batteryNumber: Int) {
        // At 20% or below the level is drawn in red, still using the battery format's alpha. The
        // text size defaults to 48 and the alpha to 1 when no battery format is set.
        val isLowBattery = batteryNumber <= 20
        views.setTextViewText(id, batteryNumber.toString() + "%")
        views.setTextViewTextSize(id, 1, if (this.battery != null) this.battery!!.textSize else 48.toFloat())
        if (isLowBattery) {
            views.setTextColor(id, combineAlphaWithColor(if (this.battery != null) this.battery!!.alpha else 1F, getTextColorHaveDefalutValue(context, "#FF0000")))
        } else {
            views.setTextColor(id, combineAlphaWithColor(if (this.battery != null) this.battery!!.alpha else 1F, getTextColorHaveDefalutValue(context, if (this.battery != null) this.battery!!.textColor else null)))
        }
    }
}
