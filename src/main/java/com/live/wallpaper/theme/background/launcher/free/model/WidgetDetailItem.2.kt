package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BATTERY_CHANGED
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.live.wallpaper.theme.background.launcher.free.R
import java.io.Serializable
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Instances are written out with Java serialization, so every field type, WidgetFormat included,
 * must itself be Serializable.
 */
class WidgetDetailItem : Serializable {

    private var time: WidgetFormat? = null
    private var date: WidgetFormat? = null
    private var day: WidgetFormat? = null
    private var month: WidgetFormat? = null
    private var calendar: WidgetFormat? = null
    private var other: WidgetFormat? = null
    private var weekday: WidgetFormat? = null
    private var battery: WidgetFormat? = null

    /**
     * A value of 0 is used until a type is set, which sends draw1_4 to its generic branch.
     */
    private var type = 0
    private var layoutType: Int = 0
    private var size: Int = 0
    private var textAlignment = 0

    fun getInverseColor(color: Int): Int {
        val r1 = Color.red(color)
        val g1 = Color.green(color)
        val b1 = Color.blue(color)
        // The source alpha is dropped and the result is always opaque. For example, 0x80FF3366
        // becomes 0xFF00CC99.
        return Color.rgb(255 - r1, 255 - g1, 255 - b1)
    }

    private fun getTextAlignmentHorizontalInt(textAlignment: Int): Int {
        return when (textAlignment) {
            // These values are Gravity constants: 17 is CENTER, 8388611 is START and 8388613 is
            // END. Any unknown alignment falls back to centered.
            0 -> 17
            1 -> 8388611
            2 -> 8388613
            else -> 17
        }
    }

    private fun getTextAlignmentVerticalInt(textAlignment: Int): Int {
        return when (textAlignment) {
            // These values are Gravity constants: 17 is CENTER, 48 is TOP and 80 is BOTTOM. Any
            // unknown alignment falls back to centered.
            0 -> 17
            1 -> 48
            2 -> 80
            else -> 17
        }
    }

    /**
     * Only type 1 with layoutType 1 to 6 gets a dedicated arrangement. Every other combination,
     * including the default type 0, falls through to the generic branch at the end, which shows
     * only the formats that are set.
     */
    private fun draw1_4 (context: Context, view: RemoteViews) {

        // Hide the optional views before showing the ones of the current layout
        view.setViewVisibility(R.id.txt_time_start, View.GONE)
        view.setViewVisibility(R.id.txt_time_hours_medium, View.GONE)
        view.setViewVisibility(R.id.txt_time_end, View.GONE)
        view.setViewVisibility(R.id.txt_day_start, View.GONE)
        view.setViewVisibility(R.id.txt_day_tiny, View.GONE)
        view.setViewVisibility(R.id.txt_day_end, View.GONE)
        view.setViewVisibility(R.id.txt_date_start, View.GONE)
        view.setViewVisibility(R.id.txt_date_tiny, View.GONE)
        view.setViewVisibility(R.id.txt_date_end, View.GONE)
        
        // Set text color and alignment for time
        if(type == 1 && layoutType == 1) {
            // Null time defaults to alignment 1, which maps to START here.
            val timeAlignment = time?.textAlignment ?: 1
            when (timeAlignment) {
                1 -> view.setInt(R.id.all_content_container, "setGravity", Gravity.START)
                2 -> view.setInt(R.id.all_content_container, "setGravity", Gravity.CENTER)
                else -> view.setInt(R.id.all_content_container, "setGravity", Gravity.END)
            }
            //text size
            view.setViewVisibility(R.id.txt_time_hours_medium, View.VISIBLE)
            view.setViewVisibility(R.id.txt_time_minutes_medium, View.VISIBLE)
            setFormat(view, R.id.txt_time_hours_medium, "HH")
            setFormat(view, R.id.txt_time_minutes_medium, "mm")

            view .setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view .setTextViewTextSize(R.id.txt_time_minutes_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view.setTextColor(R.id.txt_time_hours_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
            view.setTextColor(R.id.txt_time_minutes_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))

            // This has to come after the general hour/minute setup. The later setFormat on the
            // same view replaces "HH" with "HH:mm", and the minutes view is hidden, so the time
            // fits a single view.
            if(size == 2 && (time?.textAlignment ?: 1) == 2){
                view.setViewVisibility(R.id.txt_time_minutes_medium, View.GONE)
                setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
            }
            // Set date- day text color
            view.setViewVisibility(R.id.txt_day_tiny, View.VISIBLE)
            setFormat(view, R.id.txt_day_tiny, "EEEE")
            //text size
            view .setTextViewTextSize(R.id.txt_day_tiny, TypedValue.COMPLEX_UNIT_DIP, day?.textSize ?: 18f)
            view.setTextColor(R.id.txt_day_tiny, combineAlphaWithColor(day?.alpha ?: 1f, getTextColorHaveDefalutValue(context, day?.textColor)))

            // Set date- date text color
            view.setViewVisibility(R.id.txt_date_tiny, View.VISIBLE)
            setFormat(view, R.id.txt_date_tiny, "MMM d")
            //text size
            view .setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, day?.textSize ?: 14f)
            view.setTextColor(R.id.txt_date_tiny, combineAlphaWithColor(date?.alpha ?: 1f, getTextColorHaveDefalutValue(context, date?.textColor)))

        }
        else if (type == 1 && layoutType == 2){
            // show (hour : minute) - date
            view.setViewVisibility(R.id.txt_time_hours_medium, View.VISIBLE)
            view.setViewVisibility(R.id.txt_time_minutes_medium, View.VISIBLE)
            setFormat(view, R.id.txt_time_hours_medium, "HH")
            setFormat(view, R.id.txt_time_minutes_medium, "mm")

            view .setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view .setTextViewTextSize(R.id.txt_time_minutes_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view.setTextColor(R.id.txt_time_hours_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
            view.setTextColor(R.id.txt_time_minutes_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))

            // In this layout the small size always joins hours and minutes into one view, whatever
            // the alignment.
            if(size == 2){
                view.setViewVisibility(R.id.txt_time_minutes_medium, View.GONE)
                setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
            }
            // Set date- day text color
            view.setViewVisibility(R.id.txt_day_tiny, View.VISIBLE)
            setFormat(view, R.id.txt_day_tiny, "EEEE")
            //text size
            view .setTextViewTextSize(R.id.txt_day_tiny, TypedValue.COMPLEX_UNIT_DIP, day?.textSize ?: 18f)
            view.setTextColor(R.id.txt_day_tiny, combineAlphaWithColor(day?.alpha ?: 1f, getTextColorHaveDefalutValue(context, day?.textColor)))
            // Set date- date text color
            view.setViewVisibility(R.id.txt_date_tiny, View.VISIBLE)
            setFormat(view, R.id.txt_date_tiny, "MMMM dd")
            //text size
            view .setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, day?.textSize ?: 14f)
            view.setTextColor(R.id.txt_date_tiny, combineAlphaWithColor(date?.alpha ?: 1f, getTextColorHaveDefalutValue(context, date?.textColor)))

            // Set battery
            val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(ACTION_BATTERY_CHANGED))
            val level: Int = batteryStatus?.getIntExtra(EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(EXTRA_SCALE, -1) ?: -1

            // A float scale keeps the division from truncating to 0. For example, level 45 and
            // scale 100 give 45. Without a sticky broadcast, both values default to -1 and the
            // text reads 100.
            val batteryPct: Int = (level / scale.toFloat() * 100).toInt()
            view.setTextViewText(R.id.txt_battery_value , "$batteryPct")
            view.setTextColor(R.id.txt_battery_value, getTextColorHaveDefalutValue(context, battery?.textColor))

            // set color for battery
            view.setInt(R.id.img_battery_background, "setColorFilter", getTextColorHaveDefalutValue(context, battery?.backgroundColor))  //set chọn màu cho ảnh

        }else if (type == 1 && layoutType == 3){
            val hourTextId: Int
            val minuteTextId: Int
            val hourBackgroundId: Int
            val minuteBackgroundId: Int
            var isLarge = false

            // Exactly one of the three clock containers stays visible. Any size other than 1 or 2
            // is treated as the large one and enables the text-size cap.
            when (size) {
                1 -> {
                    view.setViewVisibility(R.id.clock_widget_tiny_1, View.VISIBLE)
                    view.setViewVisibility(R.id.clock_widget_small_2, View.GONE)
                    view.setViewVisibility(R.id.clock_widget_medium_3, View.GONE)
                    hourTextId = R.id.txt_tiny_hour
                    minuteTextId = R.id.txt_tiny_minute
                    hourBackgroundId = R.id.img_tiny_hour_background
                    minuteBackgroundId = R.id.img_tiny_minute_background
                }
                2 -> {
                    view.setViewVisibility(R.id.clock_widget_tiny_1, View.GONE)
                    view.setViewVisibility(R.id.clock_widget_small_2, View.VISIBLE)
                    view.setViewVisibility(R.id.clock_widget_medium_3, View.GONE)
                    hourTextId = R.id.txt_small_hour
                    minuteTextId = R.id.txt_small_minute
                    hourBackgroundId = R.id.img_small_hour_background
                    minuteBackgroundId = R.id.img_small_minute_background
                }
                else -> {
                    view.setViewVisibility(R.id.clock_widget_tiny_1, View.GONE)
                    view.setViewVisibility(R.id.clock_widget_small_2, View.GONE)
                    view.setViewVisibility(R.id.clock_widget_medium_3, View.VISIBLE)
                    hourTextId = R.id.txt_medium_hour
                    minuteTextId = R.id.txt_medium_minute
                    hourBackgroundId = R.id.img_medium_hour_background
                    minuteBackgroundId = R.id.img_medium_minute_background
                    isLarge = true
                }
            }

            var textSize = time?.textSize ?: 48f
            // The largest clock caps the time text size
            if (isLarge && !(textSize < 105f)) {
                textSize = 105f
            }

            view.setTextViewTextSize(hourTextId, TypedValue.COMPLEX_UNIT_DIP, textSize)
            view.setTextViewTextSize(minuteTextId, TypedValue.COMPLEX_UNIT_DIP, textSize)
            view.setTextColor(hourTextId, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
            view.setTextColor(minuteTextId, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
            view.setInt(hourBackgroundId, "setColorFilter", getTextColorHaveDefalutValue(context, time?.backgroundColor))
            view.setInt(minuteBackgroundId, "setColorFilter", getTextColorHaveDefalutValue(context, time?.backgroundColor))
        } else if (type == 1 && layoutType == 4) {
            // Both containers are hidden first and then one is shown. The container id stays
            // horizontal unless size is 2, which uses the vertical container and vertical gravity.
            var containerId = R.id.layout_time_horizontal
            view.setViewVisibility(R.id.layout_time_horizontal, View.GONE)
            view.setViewVisibility(R.id.layout_time_vertical, View.GONE)
            val gravity: Int
            val timeTextId: Int
            if (size == 2) {
                view.setViewVisibility(R.id.layout_time_vertical, View.VISIBLE)
                gravity = getTextAlignmentVerticalInt(textAlignment)
                containerId = R.id.layout_time_vertical
                timeTextId = R.id.txt_time_vertical
            } else {
                view.setViewVisibility(R.id.layout_time_horizontal, View.VISIBLE)
                gravity = getTextAlignmentHorizontalInt(textAlignment)
                timeTextId = R.id.txt_time_horizontal
            }
            view.setInt(containerId, "setGravity", gravity)
            setFormat(view, timeTextId, "HH:mm")
            view.setTextViewTextSize(timeTextId, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
            view.setTextColor(timeTextId, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
        } else if (type == 1 && layoutType == 5) {
            view.setViewVisibility(R.id.txt_time_hours_medium, View.VISIBLE)
            val backgroundColor = getTextColorHaveDefalutValue(context, other?.backgroundColor)
            val backgroundDrawableId = getAlphaBackgroundDrawableID(other?.alpha ?: 1f)
            val timeColor = combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor))
            // Only size 3 uses the big cell layouts. Size 1 shows no calendar at all, only the
            // time and date views.
            val isNotLarge = size != 3
            val headerCellLayout = if (isNotLarge) R.layout.item_calendar_header_cell else R.layout.item_calendar_header_cell_big
            val dayCellLayout = if (isNotLarge) R.layout.item_calendar_day else R.layout.item_calendar_day_big
            val todayCellLayout = if (isNotLarge) R.layout.item_calendar_day_selected else R.layout.item_calendar_day_selected_big

            if (size == 1) {
                view.setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                view.setTextColor(R.id.txt_time_hours_medium, timeColor)
                setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
                view.setViewVisibility(R.id.txt_date_tiny, View.VISIBLE)
                // The date view reuses the time size and color, so both texts in this layout
                // always match.
                setFormat(view, R.id.txt_date_tiny, "MM/dd EEE")
                view.setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                view.setTextColor(R.id.txt_date_tiny, timeColor)
                view.setImageViewResource(R.id.img_time_background, backgroundDrawableId)
                view.setInt(R.id.img_time_background, "setColorFilter", backgroundColor)
                view.setImageViewResource(R.id.img_date_background, backgroundDrawableId)
                view.setInt(R.id.img_date_background, "setColorFilter", backgroundColor)
            } else {
                // Rows are appended with addView, so the container is emptied first. Otherwise
                // each redraw would stack another header row and day row under the old ones.
                view.removeAllViews(R.id.layout_calendar)
                view.setViewVisibility(R.id.txt_month, View.VISIBLE)
                setFormat(view, R.id.txt_month, "MMM")
                view.setImageViewResource(R.id.img_month_background, backgroundDrawableId)
                view.setInt(R.id.img_month_background, "setColorFilter", backgroundColor)
                if (size == 2) {
                    view.setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                    view.setTextColor(R.id.txt_time_hours_medium, timeColor)
                    setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
                    // The month text takes the background color, made with the background's own
                    // alpha.
                    view.setTextColor(R.id.txt_month, combineAlphaWithColor(other?.alpha ?: 1f, backgroundColor))
                } else {
                    view.setTextViewTextSize(R.id.txt_hour, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                    view.setTextColor(R.id.txt_hour, timeColor)
                    view.setTextViewTextSize(R.id.txt_minute, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                    view.setTextColor(R.id.txt_minute, timeColor)
                    setFormat(view, R.id.txt_hour, "HH")
                    setFormat(view, R.id.txt_minute, "mm")
                    view.setTextColor(R.id.txt_month, combineAlphaWithColor(month?.alpha ?: 1f, getTextColorHaveDefalutValue(context, month?.textColor)))
                    view.setTextViewTextSize(R.id.txt_month, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 20f)
                    view.setImageViewResource(R.id.img_time_background, backgroundDrawableId)
                    view.setInt(R.id.img_time_background, "setColorFilter", backgroundColor)
                }

                // Header row with the initials of the weekdays
                val headerRow = RemoteViews(context.packageName, R.layout.item_calendar_header_row)
                // shortWeekdays is indexed by the Calendar day constants 1..7, so the loop below
                // starts at 1. Locale.US keeps the header initials in English whatever the device
                // language is.
                val shortWeekdays = DateFormatSymbols.getInstance(Locale.US).shortWeekdays
                val calendarColor = getTextColorHaveDefalutValue(context, calendar?.textColor)
                headerRow.setViewVisibility(R.id.img_background, View.VISIBLE)
                headerRow.setImageViewResource(R.id.img_background, backgroundDrawableId)
                headerRow.setInt(R.id.img_background, "setColorFilter", backgroundColor)
                for (i in 1..7) {
                    val headerCell = RemoteViews(context.packageName, headerCellLayout)
                    // Only the first letter is kept, so "Tue" and "Thu" both show as "T".
                    headerCell.setTextViewText(android.R.id.text1, shortWeekdays[i].subSequence(0, 1))
                    headerCell.setTextColor(android.R.id.text1, calendarColor)
                    headerRow.addView(R.id.layout_week_row, headerCell)
                }
                view.addView(R.id.layout_calendar, headerRow)

                // Row with the days of the current week, starting on Sunday
                val currentWeek = Calendar.getInstance()
                val today = currentWeek.get(Calendar.DAY_OF_WEEK)
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so stepping back
                // today - 1 days lands on this week's Sunday. For example, Wednesday is 4, so the
                // date moves back 3 days. Calendar rolls across month ends, so a row can read 29,
                // 30, 31, 1, 2, 3, 4.
                currentWeek.add(Calendar.DAY_OF_MONTH, -(if (today == 1) 0 else today - 1))
                val dayRow = RemoteViews(context.packageName, R.layout.item_calendar_day_row)
                for (i in 1 until 8) {
                    val dayOfWeek = currentWeek.get(Calendar.DAY_OF_WEEK)
                    val dayOfMonth = currentWeek.get(Calendar.DAY_OF_MONTH).toString()
                    val dayColor: Int
                    val cellLayout: Int
                    val isToday: Boolean
                    // Inside this week the day-of-week value rises from 1 to 7 in step with the
                    // loop, so comparing it with today splits the row into past days (60% alpha),
                    // today (highlighted cell) and days still to come.
                    if (dayOfWeek < today) {
                        dayColor = combineAlphaWithColor(0.6f, calendarColor)
                        cellLayout = dayCellLayout
                        isToday = false
                    } else if (dayOfWeek == today) {
                        // Today's number uses the inverse of the time color because its cell
                        // background is tinted with the time text color, which keeps the number
                        // readable on it.
                        dayColor = getInverseColor(timeColor)
                        cellLayout = todayCellLayout
                        isToday = true
                    } else {
                        dayColor = calendarColor
                        cellLayout = dayCellLayout
                        isToday = false
                    }
                    val dayCell = RemoteViews(context.packageName, cellLayout)
                    if (isToday) {
                        dayCell.setTextViewText(R.id.txt_day_tiny, dayOfMonth)
                        dayCell.setTextColor(R.id.txt_day_tiny, dayColor)
                        dayCell.setInt(R.id.img_background, "setColorFilter", getTextColorHaveDefalutValue(context, time?.textColor))
                    } else {
                        dayCell.setTextViewText(android.R.id.text1, dayOfMonth)
                        dayCell.setTextColor(android.R.id.text1, dayColor)
                    }
                    dayRow.addView(R.id.layout_week_row, dayCell)
                    currentWeek.add(Calendar.DAY_OF_MONTH, 1)
                }
                view.addView(R.id.layout_calendar, dayRow)
            }
        } else if (type == 1 && layoutType == 6) {
            view.setViewVisibility(R.id.txt_month, View.VISIBLE)
            view.setViewVisibility(R.id.txt_weekday, View.VISIBLE)
            view.setViewVisibility(R.id.txt_time_hours_medium, View.VISIBLE)
            view.setViewVisibility(R.id.txt_date_tiny, View.VISIBLE)
            val backgroundColor = getTextColorHaveDefalutValue(context, other?.backgroundColor)
            val backgroundDrawableId = getAlphaBackgroundDrawableID(other?.alpha ?: 1f)
            val timeColor = combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor))
            val monthColor = combineAlphaWithColor(month?.alpha ?: 1f, getTextColorHaveDefalutValue(context, month?.textColor))

            view.setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
            view.setTextColor(R.id.txt_time_hours_medium, timeColor)
            setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
            setFormat(view, R.id.txt_weekday, "EEE")
            view.setTextViewTextSize(R.id.txt_weekday, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 12f)
            view.setTextColor(R.id.txt_weekday, monthColor)
            // Only size 1 shows the month, and it gives the month and weekday their own
            // backgrounds. The larger sizes show the numeric date instead, and only size 2 gets a
            // time background.
            if (size == 1) {
                setFormat(view, R.id.txt_month, "MMM")
                view.setTextViewTextSize(R.id.txt_month, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 12f)
                view.setTextColor(R.id.txt_month, monthColor)
                view.setImageViewResource(R.id.img_month_background, backgroundDrawableId)
                view.setInt(R.id.img_month_background, "setColorFilter", backgroundColor)
                view.setImageViewResource(R.id.img_weekday_background, backgroundDrawableId)
                view.setInt(R.id.img_weekday_background, "setColorFilter", backgroundColor)
            } else {
                setFormat(view, R.id.txt_date_tiny, "MM/dd")
                view.setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 12f)
                view.setTextColor(R.id.txt_date_tiny, monthColor)
                if (size == 2) {
                    view.setImageViewResource(R.id.img_time_background, backgroundDrawableId)
                    view.setInt(R.id.img_time_background, "setColorFilter", backgroundColor)
                }
            }
        } else {
            if (time != null) {
                view.setViewVisibility(getCorrectTimeView(), View.VISIBLE)
                view.setTextColor(getCorrectTimeView(), getTextColor(context, time))
                // "hh:mm a" follows the device 12-hour setting. For example, 15:05 shows as "03:05
                // PM" in 12-hour mode and as "15:05" in 24-hour mode.
                val timeFormat = if (!DateFormat.is24HourFormat(context)) "hh:mm a" else "HH:mm"
                setFormat(view, getCorrectTimeView(), timeFormat)
                view.setTextViewTextSize(getCorrectTimeView(), TypedValue.COMPLEX_UNIT_DIP, getTimeTextSize())
            }
            if (day != null) {
                view.setViewVisibility(getCorrectDayView(), View.VISIBLE)
                view.setTextColor(getCorrectDayView(), getTextColor(context, day))
                setFormat(view, getCorrectDayView(), "EEEE")
                view.setTextViewTextSize(getCorrectDayView(), TypedValue.COMPLEX_UNIT_DIP, getDayTextSize())
            }
            if (date != null) {
                view.setViewVisibility(getCorrectDateView(), View.VISIBLE)
                view.setTextColor(getCorrectDateView(), getTextColor(context, date))
                setFormat(view, getCorrectDateView(), getDateFormat())
                view.setTextViewTextSize(getCorrectDateView(), TypedValue.COMPLEX_UNIT_DIP, getDateTextSize())
            }
            if (weekday != null) {
                val selectedTextColor = getWeekDaySelectedTextColor(context)
                val unselectedTextColor = getWeekDayUnselectedTextColor(context)
                val selectedBgColor = getWeekDaySelectedBgColor(context)
                // Emptied before the seven items are added, so repeated draws never show duplicate
                // weekday cells.
                view.removeAllViews(R.id.layout_week_row)
                val itemLayout = if (size != 3) R.layout.item_week_day else R.layout.item_week_day_big
                // The tiny size shows single English initials. The other sizes show the device
                // locale's short names, because the full name is printed there.
                val weekdayNames = if (size == 1) DateFormatSymbols.getInstance(Locale.US).shortWeekdays
                        else DateFormatSymbols.getInstance().shortWeekdays
                val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                for (i in 1..7) {
                    val item = RemoteViews(context.packageName, itemLayout)
                    item.setTextViewText(R.id.txt_week_day_item, if (size == 1) weekdayNames[i].subSequence(0, 1) else weekdayNames[i])
                    // The loop index is compared with Calendar.DAY_OF_WEEK, which works because
                    // both use 1 for Sunday through 7 for Saturday.
                    if (today == i) {
                        item.setTextColor(R.id.txt_week_day_item, selectedTextColor)
                        // A color of 0 is fully transparent, so no bitmap is drawn for it.
                        if (selectedBgColor != 0) {
                            // Rounded background drawn behind the current weekday
                            val width = size * 20 + 30
                            val bitmap: Bitmap? = try {
                                val background = Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(background)
                                val paint = Paint()
                                val rect = Rect(0, 0, width, 50)
                                val rectF = RectF(rect)
                                val radius = 10f
                                paint.isAntiAlias = true
                                // This clears the bitmap to fully transparent, so only the rounded
                                // rectangle is visible.
                                canvas.drawARGB(0, 0, 0, 0)
                                paint.color = selectedBgColor
                                canvas.drawRoundRect(rectF, radius, radius, paint)
                                background
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            if (bitmap != null) {
                                item.setImageViewBitmap(R.id.img_week_day_item_background, bitmap)
                            }
                        }
                    } else {
                        item.setTextColor(R.id.txt_week_day_item, unselectedTextColor)
                    }
                    view.addView(R.id.layout_week_row, item)
                }
            }
        }

    }

    /**
     * The base color depends only on type: the time color for 1, the date color for 2 and 3, and
     * the theme's colorAccent otherwise. The passed format supplies only the alpha, which defaults
     * to fully opaque when the format is null.
     */
    fun getTextColor(context: Context, time: WidgetFormat?): Int  {
        return when (type) {
            1 -> {
                combineAlphaWithColor(time?.alpha ?: 1f, ContextCompat.getColor(context, R.color.liveclockTime))
            }
            2 -> {
                combineAlphaWithColor(time?.alpha ?: 1f, ContextCompat.getColor(context, R.color.liveclockDate))
            }
            3 -> {
                combineAlphaWithColor(time?.alpha ?: 1f, ContextCompat.getColor(context, R.color.liveclockDate))
            }
            else -> {
                val value = TypedValue()
                // resolveRefs is true, so a reference is followed through to the final value and
                // data holds the color itself when the attribute ends in a color.
                context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
                val accentColor = value.data
                combineAlphaWithColor(time?.alpha ?: 1f, accentColor)
            }
        }
    }

    fun combineAlphaWithColor(alpha: Float, color: Int): Int {
        // toInt truncates, so any alpha just below 1 already drops under 255. For example, 0.999
        // gives 254.
        val alphaInt = (alpha * 255).toInt()
        // Whatever alpha the color had is thrown away and replaced. Alpha is expected in 0..1. For
        // example, 0.5 gives 127 (0x7F), so 0x336699 becomes 0x7F336699, while 1 gives 255, which
        // is fully opaque.
        return (alphaInt shl 24) or (color and 0x00FFFFFF)
    }

}
