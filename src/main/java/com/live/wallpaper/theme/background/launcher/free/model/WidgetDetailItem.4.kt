/*
 * Holds the serializable settings of one home-screen widget and renders the clock layouts into
 * RemoteViews. draw18 builds date-format patterns from the time field's format, size and
 * hourFormat, then picks a set of view ids by layoutType. It then pushes text patterns, gravity,
 * text size, colour and padding into those views. draw800 draws the background image, shows or
 * hides the landscape and portrait day/time groups by size, and fills their texts through
 * ConfigUtils. Any throwable inside draw800 is reported and logged rather than propagated, and
 * neither method changes the item's fields.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import files.AdMobListener
import android.appwidget.AppWidgetProvider
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.a_2
import app.ads3.AdEventReporter
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.mbridge.msdk.advanced.manager.e_2
import music.MusicImageCache
import crash.ErrorReporter
import session.AnalyticsHolder
import gif.FrameDecoder
import gif.FrameParser
import java.io.File
import java.io.Serializable

@Keep
class WidgetDetailItem : Serializable {

    private var type = 1

    /**
     * Chooses the view-id set in draw18: 1 selects the time_1/time_4 views, while 0 and any other
     * value select the time_3/time_2 views.
     */
    private var layoutType = 0

    lateinit var key: String

    private var bg: File? = null

    private var icon: File? = null

    private val iconTitle: WidgetFormat? = null

    private val iconSubTitle: WidgetFormat? = null

    private val search: WidgetFormat? = null

    private var time: WidgetFormat? = null

    private var day: WidgetFormat? = null

    private var date: WidgetFormat? = null

    private var voiceSearch: File? = null

    /**
     * Layout mode read by both methods. In draw18 it decides how patterns are built and which
     * views get them (4, 2, and everything else). In draw800 the values 1 to 3 choose which
     * landscape and portrait groups are visible.
     */
    private var size = 0

    /**
     * Only ever compared with 1. draw18 uses 24-hour HH for any value other than 1. draw800
     * rewrites hh to HH and strips a only when it equals 1.
     */
    private var hourFormat = 0

    private var battery: WidgetFormat? = null

    private var player: WidgetFormat? = null

    private var btnPrev: File? = null
    private var btnNext: File? = null
    private var btnPause: File? = null


    //widget time 2x4
    fun draw18(context: Context, views: RemoteViews, smallLevel: Int) {

        val size = size

        val isHourFormat = hourFormat != 1
        // Falls back to HH:mm when time or its format is null or empty; the trailing elvis only
        // gives a non-null String.
        var secondTop: String = (if (time?.format.isNullOrEmpty()) "HH:mm" else time?.format) ?: "HH:mm"
        var secondBot: String? = ""

        // Sizes 3 and 4 keep only the hour part on top. For example, with size 3, format HH:mm and
        // a 24-hour setting, the bottom becomes HH a:mm and the top becomes mm. Size 4 turns the
        // top into HH a and leaves the bottom empty.
        if (size > 2) {
            if (size == 3) {
                secondBot = secondTop
                secondTop = "mm:ss"
            }
            // Splitting on the colon and keeping element 0 drops everything after the first colon.
            val times = secondTop.split(":").toTypedArray()
            var hourSF = if (isHourFormat) "HH" else "hh"
            hourSF += " a"
            if (times.isNotEmpty()) {
                secondTop = times[0]
            }
            secondTop = secondTop.replace("HH", hourSF)
            secondBot = secondBot.replace("HH", hourSF)
        } else {
            // Both regex variants match the same two tokens, so any hh or HH becomes the chosen
            // case. With a 24-hour setting, hh:mm a becomes HH:mm a.
            val regex_1 = if (isHourFormat) "(hh|HH)" else "(HH|hh)"
            secondTop = secondTop.replace(regex_1.toRegex(), if (isHourFormat) "HH" else "hh")
        }

        // Removes every a character from both patterns, so HH a:mm ends up as HH :mm.
        secondTop = secondTop.replace("a", "")
        secondBot = secondBot?.replace("a", "")

        val id_time_top_1_2: Int
        val id_time_bot_1_2: Int
        val id_time_top_3_4: Int
        val id_time_bot_3_4: Int
        var id_tvAMPM_top_1_2: Int
        var id_tvAMPM_bot_1_2: Int
        var id_tvAMPM_top_3_4: Int
        var id_tvAMPM_bot_3_4: Int

        // Layout 1 also uses its own bottom AM/PM id, tvAMPM_bot_1_2_.
        when (layoutType) {
            0 -> {
                id_time_top_1_2 = R.id.time_3_top
                id_time_bot_1_2 = R.id.time_3_bot
                id_time_top_3_4 = R.id.time_2_top
                id_time_bot_3_4 = R.id.time_2_bot
                id_tvAMPM_top_1_2 = R.id.tvAMPM_top_1_2
                id_tvAMPM_bot_1_2 = R.id.tvAMPM_bot_1_2
                id_tvAMPM_top_3_4 = R.id.tvAMPM_top_3_4
                id_tvAMPM_bot_3_4 = R.id.tvAMPM_bot_3_4
            }

            1 -> {
                id_time_top_1_2 = R.id.time_1_top
                id_time_bot_1_2 = R.id.time_1_bot
                id_time_top_3_4 = R.id.time_4_top
                id_time_bot_3_4 = R.id.time_4_bot
                id_tvAMPM_top_1_2 = R.id.tvAMPM_top_1_2
                id_tvAMPM_bot_1_2 = R.id.tvAMPM_bot_1_2_
                id_tvAMPM_top_3_4 = R.id.tvAMPM_top_3_4
                id_tvAMPM_bot_3_4 = R.id.tvAMPM_bot_3_4
            }

            else -> {
                id_time_top_1_2 = R.id.time_3_top
                id_time_bot_1_2 = R.id.time_3_bot
                id_time_top_3_4 = R.id.time_2_top
                id_time_bot_3_4 = R.id.time_2_bot
                id_tvAMPM_top_1_2 = R.id.tvAMPM_top_1_2
                id_tvAMPM_bot_1_2 = R.id.tvAMPM_bot_1_2
                id_tvAMPM_top_3_4 = R.id.tvAMPM_top_3_4
                id_tvAMPM_bot_3_4 = R.id.tvAMPM_bot_3_4
            }
        }

        // Shows all four time views before the size branch; size 3 hides the top 1_2 view again
        // further down.
        views.setViewVisibility(id_time_top_3_4, View.VISIBLE)
        views.setViewVisibility(id_time_bot_1_2, View.VISIBLE)
        views.setViewVisibility(id_time_top_1_2, View.VISIBLE)
        views.setViewVisibility(id_time_bot_3_4, View.VISIBLE)

        //set time position
        var top: Int
        var bot: Int

        // Size 4 takes the first branch, size 2 falls to else, and 1, 3 or any other value takes
        // the middle branch.
        when {
            // Size 4 puts the hour pattern on top and a fixed weekday-date pattern below, both
            // aligned with alignment code 0 whatever the time settings say.
            size == 4 -> {
                setFormat(views, id_time_top_3_4, secondTop)
                setFormat(views, id_time_bot_3_4, "EEEE - dd MMM")
                top = id_time_top_3_4
                bot = id_time_bot_3_4

                views.setInt(
                    id_time_top_3_4,
                    "setGravity",
                    getTextAlignmentHorizontalInt(0)
                )
                views.setInt(
                    id_time_bot_3_4,
                    "setGravity",
                    getTextAlignmentHorizontalInt(0)
                )
            }

            // Reached for size 1, 3 or any value other than 2 and 4. The texts go to the 1_2
            // views, and alignment is applied to one text view and its AM/PM view.
            size != 2 -> {
                setFormat(views, id_time_top_1_2, secondTop)
                setFormat(views, id_time_bot_1_2, secondBot)
                var indexTextViewId = id_time_top_1_2
                var indexTextID = id_tvAMPM_top_1_2
                top = id_time_top_1_2
                bot = id_time_bot_1_2

                // For size 3 the alignment moves to the bottom view and its AM/PM view, because
                // the top view is hidden.
                if (size == 3) {
                    indexTextViewId = id_time_bot_1_2
                    indexTextID = id_tvAMPM_bot_1_2
                    views.setViewVisibility(id_time_top_1_2, View.GONE)
                }

                // Uses alignment code 1 when time is null.
                val alignHorizontal = getTextAlignmentHorizontalInt(
                    time?.textAlignmentHorizontal ?: 1
                )

                views.setInt(indexTextViewId, "setGravity", alignHorizontal)
                views.setInt(indexTextID, "setGravity", alignHorizontal)
            }

            else -> {
                // Size 2 writes the unchanged top pattern and the empty bottom pattern into the
                // 3_4 views, with both aligned the same way.
                setFormat(views, id_time_top_3_4, secondTop)
                setFormat(views, id_time_bot_3_4, secondBot)
                top = id_time_top_3_4
                bot = id_time_bot_3_4

                val alignHorizontal = getTextAlignmentHorizontalInt(
                    time?.textAlignmentHorizontal ?: 1
                )

                views.setInt(id_time_top_3_4, "setGravity", alignHorizontal)
                views.setInt(id_time_bot_3_4, "setGravity", alignHorizontal)
            }
        }

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The size falls back from textSize to defaultSize
        // and then to 50. Top and bottom share the same size and colour.
        views.setTextViewTextSize(top, 1, time?.textSize ?: time?.defaultSize ?: 50f)
        val topColorInt = getTextColorHaveDefalutValue(context, time?.textColor)
        views.setTextColor(top, topColorInt)

        views.setTextViewTextSize(bot, 1, time?.textSize ?: time?.defaultSize ?: 50f)
        views.setTextColor(bot, topColorInt)


        if (isHourFormat) {

        } else {
            id_tvAMPM_top_1_2 = View.GONE
            id_tvAMPM_bot_1_2 = View.GONE
        }

        id_tvAMPM_top_3_4 = View.GONE
        id_tvAMPM_bot_3_4 = View.GONE

        // Padding is set only on the top 3_4 view: 7f top and 8f bottom for 24-hour, otherwise 4f
        // top.
        if (isHourFormat) {
            views.setViewPadding(
                id_time_top_3_4,
                0,
                WidgetUtils.getDimensPixel(context, 1, 7f).toInt(),
                0,
                WidgetUtils.getDimensPixel(context, 1, 8f).toInt()
            )
        } else {
            // In this branch the inner condition is false, so the bottom padding comes from the 9f
            // value.
            views.setViewPadding(
                id_time_top_3_4,
                0,
                WidgetUtils.getDimensPixel(context, 1, 4f).toInt(),
                0,
                if (isHourFormat) WidgetUtils.getDimensPixel(
                    context,
                    1,
                    4f
                ).toInt() else WidgetUtils.getDimensPixel(
                    context,
                    1,
                    9f
                ).toInt()
            )
        }

    }

    //day+time
    fun draw800(context: Context, views: RemoteViews, smallLevel: Int) {
        // A null time or day hits a !! below and jumps to the catch, leaving the views that were
        // already set in place.
        try {
            drawImageView(
                context,
                views,
                smallLevel,
                R.id.ivDayTimeBg,
                this.bg,
                null,
                null
            )

            // Size 1 shows only the landscape groups, 2 hides the landscape date, and 3 shows
            // everything. Any other size leaves visibility as it was.
            when (size) {
                1 -> {
                    views.setViewVisibility(R.id.llDayTimeLandDate, View.VISIBLE)
                    views.setViewVisibility(R.id.llDayTimeLand, View.VISIBLE)
                    views.setViewVisibility(R.id.iv_day_time_port, View.GONE)
                    views.setViewVisibility(R.id.llDayTimePort, View.GONE)
                }

                2 -> {
                    views.setViewVisibility(R.id.llDayTimeLandDate, View.GONE)
                    views.setViewVisibility(R.id.llDayTimeLand, View.VISIBLE)
                    views.setViewVisibility(R.id.iv_day_time_port, View.VISIBLE)
                    views.setViewVisibility(R.id.llDayTimePort, View.VISIBLE)
                }

                3 -> {
                    views.setViewVisibility(R.id.llDayTimeLandDate, View.VISIBLE)
                    views.setViewVisibility(R.id.llDayTimeLand, View.VISIBLE)
                    views.setViewVisibility(R.id.iv_day_time_port, View.VISIBLE)
                    views.setViewVisibility(R.id.llDayTimePort, View.VISIBLE)
                }
            }


            // Set Text Date_time_land
            var time_format = if (this.time!!.format.isNullOrEmpty()) "hh:mm" else this.time!!.format
            // With hourFormat 1, the pattern hh:mm a becomes HH:mm followed by a space.
            if (hourFormat == 1) {
                time_format = time_format!!.replace("hh", "HH")
                time_format = time_format.replace("a", "")
            }
            // The date label uses ConfigUtils' own pattern, not the date field's format; only its
            // size and colour come from date.
            views.setTextViewText(R.id.tvDayTimeLandDate, ConfigUtils.getDateFormat())
            views.setTextViewText(R.id.tvDayTimeLand, ConfigUtils.timeFormat(time_format))
            views.setTextViewTextSize(
                R.id.tvDayTimeLand,
                1,
                this.time!!.textSize.toFloat()
            )
            // Falls back to 14 dip when date is null.
            views.setTextViewTextSize(
                R.id.tvDayTimeLandDate,
                1,
                this.date?.textSize?.toFloat() ?: 14f
            )
            views.setTextColor(
                R.id.tvDayTimeLand,
                getTextColorHaveDefalutValue(context, this.time!!.textColor)
            )
            views.setTextColor(
                R.id.tvDayTimeLandDate,
                getTextColorHaveDefalutValue(context, this.date?.textColor)
            )
            views.setViewPadding(
                R.id.iv_day_time_port,
                0,
                WidgetUtils.getDimensPixel(context, 1, 16f).toInt(),
                0,
                0
            )


            // Set Text Day_time_port
            var day_format = if (this.day!!.format.isNullOrEmpty()) "EEE" else this.day!!.format
            // The day pattern is formatted first and then upper-cased, so a Mon result shows as
            // MON.
            day_format = ConfigUtils.timeFormat(day_format).uppercase()
            // Repeats the landscape rule for the portrait time, so both show the same pattern.
            var time_port_format = if (time!!.format.isNullOrEmpty()) "hh:mm" else time!!.format
            if (hourFormat == 1) {
                time_port_format = time_port_format!!.replace("hh", "HH")
                time_port_format = time_port_format.replace("a", "")
            }
            views.setTextViewText(R.id.tvDayTimePort_1, day_format)
            views.setTextViewText(R.id.tvDayTimePort_2, ConfigUtils.timeFormat(time_port_format!!))
            views.setTextViewTextSize(R.id.tvDayTimePort_1, 1, day!!.textSize.toFloat())
            views.setTextViewTextSize(
                R.id.tvDayTimePort_2,
                1,
                time!!.textSize.toFloat()
            )
            views.setTextColor(
                R.id.tvDayTimePort_1,
                getTextColorHaveDefalutValue(context, day!!.textColor)
            )
            views.setTextColor(
                R.id.tvDayTimePort_2,
                getTextColorHaveDefalutValue(context, time!!.textColor)
            )
        } catch (th: Throwable) {
            // Sends the throwable to the crash reporter, then logs an Android_Err event carrying
            // the widget key and the exception text.
            ErrorReporter.instance().report(th)
            th.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", th.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }

}
