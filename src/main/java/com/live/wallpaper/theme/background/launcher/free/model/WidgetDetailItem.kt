package com.live.wallpaper.theme.background.launcher.free.model

import app.widget.WeatherManager
import app.widget.WidgetUtils
import math.MathUtils
import util.ControllerAdapter
import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.facebook.appevents.k
import com.live.wallpaper.theme.background.launcher.free.R
import com.mbridge.msdk.advanced.manager.e_2
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Serializable widget configuration; every property type stored here must itself be serializable
 * for the item to be written out.
 */
data class WidgetDetailItem(
    private var key: String = "",
    private var size: Int = 0,
    private var title: WidgetFormat? = null,
    private var time: WidgetFormat? = null,
    private var date: WidgetFormat? = null,
    private var day: WidgetFormat? = null,
    private var month: WidgetFormat? = null,
    private var calendar: WidgetFormat? = null,
    private var weatherMain: WidgetFormat? = null,
    private var weatherSub: WidgetFormat? = null,
    private var other: WidgetFormat? = null,
    private var year: WidgetFormat? = null,
    private var preview: File? = null,
    private var previewUrl: String? = null,
    private var bg: File? = null,
    private var layoutType: Int = 0,
    private var appLinks: List<Int>? = null,
    private var weekday: WidgetFormat? = null,
    private var weatherWeekday: WidgetFormat? = null,
    private var weatherDate: WidgetFormat? = null,
    private var battery: WidgetFormat? = null,
    private var player: WidgetFormat? = null,
    private var clock: WidgetFormat? = null,
    private var isGif: Boolean = false,
    private var festivalName: String = "",
    private var remainDays: WidgetFormat? = null,
    private var days: WidgetFormat? = null,
    private var diyColor: String = "",
    private var diyName: String? = null,
    private var countDownType: Int = 0,
    private var countDownTime: String = "",
    private var watermarked: Boolean = false,

    ) : Serializable {

    private var picList: List<String>? = null

    private var textAlignment: Int = 0

    /**
     * Only values above 0 add a suffix to link image names, so the default -1 and 0 both mean no
     * suffix.
     */
    private var position: Int = -1

    private var type: Int = 0

    private lateinit var timeMode: TimeMode

    private val viewIdList: List<Int> = ArrayList<Int>()

    //设置颜色透明度
    private fun alphaConverInt(alpha: Float): Int {
        // Out-of-range input is clamped first, then truncated: 0.5f gives 127 (127.5), 1.2f gives
        // 255, -0.3f gives 0.
        return (MathUtils.clamp(alpha, 0f, 1f) * 255).toInt()
    }

    /**
     * Draws the weather widget; this.size picks the detail level: current weather always, an
     * hourly row from 2, and a daily list at 3.
     */
    private fun draw12(context: Context, views: RemoteViews) {
        val widgetTextColor = getTextColor(context, weatherMain)
        val textColor = getTextColor(context, weatherSub)
        views.setTextColor(R.id.tv_weather, textColor)
        views.setTextColor(R.id.tv_weather_temp, textColor)
        views.setTextColor(R.id.tv_temp, widgetTextColor)
        views.setTextColor(R.id.weather_city, textColor)
        val locationClient = WeatherManager.locationClient
        val weatherResponse = WeatherManager.getCurrentWeather()
        views.setTextViewText(R.id.tv_temp, ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp))
        views.setTextViewText(
            R.id.tv_weather_temp,
            ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp_min) + "/" + ControllerAdapter.formatTemperature(
                context, weatherResponse?.main?.temp_max
            )
        )
        views.setInt(R.id.weather_refresh, "setColorFilter", textColor)

        val weatherLocation = WeatherManager.cachedWeather
        views.setTextViewText(R.id.weather_city, weatherLocation?.city?.name ?: "--")
        // A null or empty weather array falls back to "--" and leaves the icon unchanged.
        if ((weatherResponse?.weather?.size ?: -1) > 0) {
            views.setTextViewText(R.id.tv_weather, weatherResponse?.weather?.get(0)?.main ?: "--")
            weatherResponse?.weather?.get(0)?.main?.let { weatherStatus ->
                getWeatherFile(context, weatherStatus)?.let { weatherFile ->
                    val imageSize = e_2.l(context, 1, 55).toInt()
                    // submit().get() blocks until Glide has loaded the file, so this must run off
                    // the main thread.
                    views.setImageViewBitmap(
                        R.id.img_weather,

                        Glide.with(context)
                            .asBitmap()
                            .load(weatherFile).submit(
                                imageSize,
                                imageSize
                            ).get().copy(Bitmap.Config.ARGB_8888, true)
                    )
                }
            }
        } else {
            views.setTextViewText(R.id.tv_weather, "--")

        }

        // This local shadows the property; the layout checks below use this.size explicitly.
        val size = e_2.l(context, 1, 20).toInt()
        if (this.size >= 2) {
            views.removeAllViews(R.id.ll_container)
            val list = ArrayList<Weather>()
            // With 40 forecasts the search starts at 34. With fewer than 6 the start is negative
            // and both loops are skipped, leaving the hourly row empty.
            var index = (WeatherManager.cachedWeather?.list?.size ?: 0) - 6
            val curTime = System.currentTimeMillis() / 1000
            // step back until reaching a forecast that is earlier than now
            while (index > 0 && index < (WeatherManager.cachedWeather?.list?.size
                    ?: 0) && (WeatherManager.cachedWeather?.list?.get(index)?.dt
                    ?: 0L) >= curTime
            ) {
                // Stops at index 0 even if that entry is still in the future.
                index--
            }
            // take at most six forecasts from there on
            while (index > -1 && index < (WeatherManager.cachedWeather?.list?.size
                    ?: 0) && list.size < 6
            ) {
                // Collects up to six consecutive entries, fewer when the list ends first.
                WeatherManager.cachedWeather?.list?.get(index)?.also { list.add(it) }
                index++
            }
            for (i in list) {
                val itemRemoteViews = RemoteViews(context.packageName, R.layout.widget_weather_item_1)
                itemRemoteViews.setTextColor(R.id.tv_temp, textColor)
                itemRemoteViews.setTextColor(R.id.widget_time_hour, textColor)
                itemRemoteViews.setTextViewText(
                    R.id.widget_time_hour,
                    SimpleDateFormat("HH").format(Date(i.dt * 1000)) + ":00"
                )
                itemRemoteViews.setTextViewText(
                    R.id.tv_temp,
                    ControllerAdapter.formatTemperature(context, i.main?.temp)
                )
                if ((i.weather?.size ?: -1) > 0) {
                    i.weather?.get(0)?.main?.let { weatherStatus ->
                        getWeatherFile(context, weatherStatus)?.let { weatherFile ->
                            itemRemoteViews.setImageViewBitmap(
                                R.id.img_weather_status,
                                Glide.with(context)
                                    .asBitmap()
                                    .load(weatherFile).submit(size, size).get()
                                    .copy(Bitmap.Config.ARGB_8888, true)
                            )
                        }
                    }

                }
                views.addView(R.id.ll_container, itemRemoteViews)
            }
        }

        if (this.size == 3) {
            // ANDs the alpha byte with 0x88: opaque 0xFFRRGGBB becomes 0x88RRGGBB, while an alpha
            // of 0x40 drops to 0x00.
            val alphaTextColor = textColor and 0x88ffffff.toInt()
            views.setInt(R.id.view_1, "setBackgroundColor", alphaTextColor)
            views.setInt(R.id.view_2, "setBackgroundColor", alphaTextColor)
            views.removeAllViews(R.id.weather_week)
            val locationClient = WeatherManager.locationClient
            val tempList = ArrayList<Weather>()
            // Today at 08:00:00 local time; the milliseconds keep their current value, which the
            // 10-minute tolerance below absorbs.
            val calendar = Calendar.getInstance().apply {
                set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 8, 0, 0)
            }
            // 8:00 of the next days, one day after another
            var nextDay = calendar.timeInMillis + 1000 * 60 * 60 * 24
            val weatherList = WeatherManager.cachedWeather?.list
            if (weatherList != null) {
                for (forecast in weatherList) {
                    // Only forecasts within 600 s of the target day's 08:00 count. nextDay moves
                    // on only after a match, so a day without such an entry blocks matching for
                    // later days.
                    if (abs(forecast.dt - nextDay / 1000) >= 60 * 10) continue
                    tempList.add(forecast)
                    // The entry is added before the check, so up to four days are collected.
                    if (tempList.size > 3) break
                    nextDay += 1000 * 60 * 60 * 24
                }
                // The final forecast is added when no day matched, or when it falls on a different
                // day of month than the last match, giving at most five rows.
                if (weatherList.isNotEmpty()) {
                    val last = weatherList.last()
                    if (tempList.isNotEmpty()) {
                        val lastCalendar = Calendar.getInstance().apply {
                            timeInMillis = tempList.last().dt * 1000
                        }
                        // Reuses calendar; its 08:00 value is no longer needed here.
                        calendar.timeInMillis = last.dt * 1000
                        if (lastCalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)) {
                            tempList.add(last)
                        }
                    } else {
                        tempList.add(last)
                    }
                }
            }
            for (i in tempList) {
                val itemRemoteViews =
                    RemoteViews(context.packageName, R.layout.widget_weather_item_2)
                itemRemoteViews.setTextColor(R.id.tv_weekday, textColor)
                itemRemoteViews.setTextColor(R.id.tv_weather, textColor)
                itemRemoteViews.setTextColor(R.id.tv_weather_temp, textColor)
                itemRemoteViews.setTextViewText(
                    R.id.tv_weekday,
                    SimpleDateFormat("EEEE").format(Date(i.dt * 1000))
                )
                // A null or empty weather array shows "--".
                itemRemoteViews.setTextViewText(
                    R.id.tv_weather, if (i.weather.isNullOrEmpty())
                        "--" else i.weather?.get(0)?.main ?: "--"
                )
                itemRemoteViews.setTextViewText(
                    R.id.tv_weather_temp,
                    ControllerAdapter.formatTemperature(context, i.main?.temp_min).toString() + " ~ " +
                            ControllerAdapter.formatTemperature(context, i.main?.temp_max).toString()
                )
                if (!i.weather.isNullOrEmpty()) {
                    i.weather?.get(0)?.main?.let { weatherStatus ->
                        getWeatherFile(context, weatherStatus)?.let { weatherFile ->
                            itemRemoteViews.setImageViewBitmap(
                                R.id.img_weather_status,
                                Glide.with(context)
                                    .asBitmap()
                                    .load(weatherFile).submit(size, size).get()
                                    .copy(Bitmap.Config.ARGB_8888, true)
                            )
                        }
                    }

                }
                views.addView(R.id.weather_week, itemRemoteViews)
            }
        }
    }

    private fun draw12_2(context: Context, views: RemoteViews) {
        val textColor = getTextColor(context, weatherMain)
        val textColor1 = getTextColor(context, weatherSub)
        val textColor2 = getTextColor(context, weatherWeekday)
        val textColor3 = getTextColor(context, weatherDate)
        views.setTextColor(R.id.tv_weather, textColor1)
        views.setTextColor(R.id.tv_temp, textColor)
        views.setTextColor(R.id.weather_week, textColor2)
        views.setTextColor(R.id.tv_date, textColor3)

        val locationClient = WeatherManager.locationClient
        val weatherResponse = WeatherManager.getCurrentWeather()
        views.setTextViewText(R.id.tv_temp, ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp))
        if ((weatherResponse?.weather?.size ?: -1) > 0) {
            views.setTextViewText(R.id.tv_weather, weatherResponse?.weather?.get(0)?.main ?: "--")
            weatherResponse?.weather?.get(0)?.main?.let { weatherStatus ->
                getWeatherFile(context, weatherStatus)?.let { weatherFile ->
                    views.setImageViewBitmap(
                        R.id.img_weather,
                        Glide.with(context)
                            .asBitmap()
                            .load(weatherFile).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                            .copy(Bitmap.Config.ARGB_8888, true)
                    )
                }
            }
        } else {
            views.setTextViewText(R.id.tv_weather, "--")
        }

        // The date is shown only when current weather exists; otherwise both fields show "--".
        if (weatherResponse != null) {
            // Truncates to whole seconds, e.g. ...1234 ms becomes ...1000; only the day is
            // formatted.
            val curTime = ((System.currentTimeMillis() / 1000) * 1000)
            views.setTextViewText(R.id.weather_week, SimpleDateFormat("EEEE").format(Date(curTime)))
            // The month name is always English ("Mar 5"), while the weekday above follows the
            // default locale.
            views.setTextViewText(
                R.id.tv_date,
                SimpleDateFormat("MMM d", Locale.ENGLISH).format(Date(curTime))
            )
        } else {
            views.setTextViewText(R.id.weather_week, "--")
            views.setTextViewText(R.id.tv_date, "--")
        }

        // A missing or non-positive size keeps the layout's own text size.
        if ((weatherWeekday?.textSize ?: 0f) > 0f)
            views.setTextViewTextSize(
                R.id.weather_week,
                TypedValue.COMPLEX_UNIT_DIP, weatherWeekday?.textSize!!
            )
    }

    /**
     * Wires each app link to a broadcast to cls. Layouts from 5 up only get click handlers; lower
     * ones also get the title and link images.
     */
    private fun draw14(
        context: Context,
        views: RemoteViews,
        smallLevel: Int = 0,
        widgetId: Int = -1,
        cls: Class<out AppWidgetProvider>?
    ) {
        // With no links or no provider class, no click handlers are set at all.
        if (appLinks.isNullOrEmpty() || cls == null) return
        if (layoutType >= 5) {
            appLinks?.forEachIndexed { index, pkgId ->
                val pkg = k.q(pkgId, context)
                // viewIdList must hold at least as many ids as appLinks, one view per link.
                val viewId = viewIdList[index]
                val intent2 = Intent()
                intent2.setClass(context, cls)
                // The action and the EXTRA_PKG extra depend on whether k.q returned a value for
                // this pkgId.
                intent2.action = if (pkg != null) {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open.pkg"
                } else {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.main"
                }
                if (pkg != null) {
                    intent2.putExtra("EXTRA_PKG", pkg)
                }
                // pkgId is the request code, so links with the same pkgId and action share one
                // PendingIntent, and FLAG_UPDATE_CURRENT lets the latest extras win.
                // FLAG_IMMUTABLE satisfies the explicit mutability that Android 12+ requires.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    pkgId,
                    intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(
                    viewId,
                    pendingIntent
                )
            }
        } else {
            title?.also { titleItem ->
                views.setTextColor(
                    R.id.tv_title,
                    getTextColorHaveDefalutValue(context, titleItem.textColor)
                )
                views.setTextViewText(R.id.tv_title, titleItem.content)
                views.setTextViewTextSize(
                    R.id.tv_title,
                    COMPLEX_UNIT_DIP,
                    titleItem.textSize
                )
            }
            appLinks?.forEachIndexed { index, pkgId ->
                val pkg = k.q(pkgId, context)
                val viewId = viewIdList[index]

                draw14Img(views, context, viewId, WidgetUtils.run {
                    "link${getSizeName(size)}_${index + 1}".let {
                        if (position > 0) {
                            "${it}_$position"
                        } else it
                    }
                }, this, smallLevel)
                val intent2 = Intent()
                intent2.setClass(context, cls)
                intent2.action = if (pkg != null) {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open.pkg"
                } else {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.main"
                }
                if (pkg != null) {
                    intent2.putExtra("EXTRA_PKG", pkg)
                }
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    pkgId,
                    intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(
                    viewId,
                    pendingIntent
                )
            }
        }
    }
}
