/*
 * Holds the settings of one home-screen widget, such as its key, size, type, layoutType and one
 * WidgetFormat per text element, and renders them into a RemoteViews. A caller picks the layout
 * resource with getLayout and then calls draw, which paints the background through drawBg and then
 * dispatches on type to one routine; draw5, draw13, draw17, draw666 and draw900 are public but are
 * not reached from draw. Image assets are looked up through WallpaperStorage, in the theme folder
 * when position is above -1 and in the widget folder otherwise, and animated assets become at most
 * 12 child views of a flipper. Colors go through getTextColorHaveDefalutValue and getTextColor,
 * which fall back from an element's hex string to other elements and finally to a resource color,
 * while smallLevel shrinks decode sizes, sample sizes and corner radii for reduced renders. Glide
 * loads end in blocking get() calls, so the draw methods hold the calling thread until each image
 * is decoded.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.graphics.Color
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import com.elrotix.app.pushmsg.SystemEventReceiver
import java.io.File
import java.io.Serializable
import android.appwidget.AppWidgetProvider
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.Keep
import app.ads3.AdEventReporter
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import music.MusicImageCache
import com.bumptech.glide.gifdecoder.StandardGifDecoder as FrameDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser as FrameParser
import com.bumptech.glide.util.ByteBufferUtil as ByteBuffers
import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import com.bumptech.glide.gifdecoder.StandardGifDecoder as GifFrameDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser as GifParser
import app.image.CornerTransform as RoundCornerTransform
import java.nio.MappedByteBuffer
import app.widget.WeatherManager
import androidx.core.math.MathUtils
import util.ControllerAdapter
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import android.graphics.BitmapFactory
import android.view.Gravity
import com.bumptech.glide.request.target.Target
import app.image.CornerTransform as ImageTransformation
import android.graphics.drawable.Icon
import android.os.Build
import android.content.Intent.ACTION_BATTERY_CHANGED
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import java.text.DateFormatSymbols
import android.content.res.ColorStateList
import android.net.Uri
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.util.ByteBufferUtil
import app.widget.WidgetUtils as WidgetDimens
import androidx.room.util.appendPlaceholders
import app.db.dao.WidgetStyleQuery as KeyListQuery
import app.db.dao.RewardsTask
import app.image.CornerTransform
import app.pet.Navigator
import app.pet.PetRepository
import app.widget.WidgetUtils as Dimens
import com.bumptech.glide.integration.webp.decoder.WebpDecoder as ControllerActions
import com.bumptech.glide.integration.webp.WebpImage
import com.live.wallpaper.theme.background.launcher.free.R.id
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import androidx.room.util.performSuspending

/**
 * Widget settings object whose constructor parameters are the data-class properties, so only they
 * take part in equals, hashCode, copy and toString; picList, textAlignment, position, type and
 * timeMode are declared in the body and are left out of all four. A null WidgetFormat generally
 * means the element is not drawn: draw3 and the default branch of draw1_4 skip day, date and time
 * when they are null, while other routines fall back to fixed sizes and the getTextColor chain.
 * Serializable lets the whole object, files included, be written as one object graph.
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
    /**
     * Meaning depends on type: draw800 reads it as a list of image URI strings and uses at most
     * the first six slots, while draw666 reads index 0 as a package name, index 1 as an app name
     * and index 2 as an icon file path.
     */
    var picList: List<String>? = null

    /**
     * Widget-wide alignment code used as a fallback when an element's own alignment is outside
     * 1..3 (getCorrectTimeView and its siblings) and by draw5 and layoutType 4 of draw1_4
     * directly. In the gravity helpers 1 means start or top, 2 means center and anything else
     * means end or bottom. It also becomes part of the layout name for type 12 with layoutType 2.
     */
    var textAlignment = 0

    /**
     * Set by initPic. At -1 every asset lookup uses WallpaperStorage.getWidgetFile; at 0 or above
     * it uses getThemeFile. Some names also gain a suffix from it, but only when it is above 0, so
     * position 0 reads the theme folder with unsuffixed names.
     */
    var position = -1

    /**
     * Chooses both the layout in getLayout and the routine in draw. The default 8 maps to
     * layout_widget_6_0 in getLayout and has no branch in draw, so such a widget only gets its
     * background.
     */
    var type: Int = 8

    /**
     * Only draw800 reads it: timeMode.time becomes the flip interval of the picture flipper,
     * raised to at least 100 ms by setFlipInterval.
     */
    var timeMode: TimeMode = TimeMode.Time1m

    // Resource ids of the widget's views
    val viewIdList = listOf(
        2131428240,
        2131428251, 2131428252, 2131428253, 2131428254, 2131428255,
        2131428256, 2131428257, 2131428258, 2131428241, 2131428242,
        2131428243, 2131428244, 2131428245, 2131428246,
        2131428247, 2131428248, 2131428249, 2131428250
    )


    /**
     * The return inside run is a non-local return from this function, so a non-empty, parseable
     * weekday.selectedTextColor wins at once. A null weekday, an empty string, or a string that
     * Color.parseColor rejects (caught as Throwable) all fall through to getTextColor, which walks
     * the other elements' colors.
     */
    fun getWeekDaySelectedTextColor(context: Context): Int {
        try {
            weekday?.run {
                if (selectedTextColor.isNotEmpty())
                    return Color.parseColor(selectedTextColor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return getTextColor(context)
    }

    /**
     * Same fallback order as the selected color: weekday.unSelectedTextColor when non-empty and
     * parseable, otherwise the getTextColor chain. draw1_4 uses it for every weekday cell that is
     * not today.
     */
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



    /**
     * The type argument shadows the type property and is used only to build file names; it is not
     * stored. Both names come from WidgetUtils with the same size, type, position, layoutType and
     * isGif, so preview and bg always come from the same folder.
     */
    fun initPic(context: Context, type: Int, position: Int = -1) {
        // Stored before any lookup so the later asset helpers (getClockImage, getWeatherFile,
        // draw14Img and the others) choose the same folder as the files resolved here.
        this.position = position

        // Position above -1 selects the theme folder: position 0 resolves through getThemeFile,
        // position -1 (the default) through getWidgetFile.
        val imageFile = when {
            position > -1 -> WallpaperStorage.getThemeFile(context, key, WidgetUtils.getPreviewImageName(size, type, position, layoutType, isGif))
            else -> WallpaperStorage.getWidgetFile(context, key, WidgetUtils.getPreviewImageName(size, type, position, layoutType, isGif))
        }

        val bgFile = when {
            position > -1 -> WallpaperStorage.getThemeFile(context, key, WidgetUtils.getWidgetImageFileName(size, type, position, layoutType, isGif))
            else -> WallpaperStorage.getWidgetFile(context, key, WidgetUtils.getWidgetImageFileName(size, type, position, layoutType, isGif))
        }

        // preview and bg take whatever existingFile returns for these paths; drawBg returns early
        // when the file it picks is null, so a missing asset leaves the layout's own background in
        // place.
        this.preview = WallpaperStorage.existingFile(imageFile)
        this.bg = WallpaperStorage.existingFile(bgFile)
    }


    private var icon: File? = null

    private val iconTitle: WidgetFormat? = null

    private val iconSubTitle: WidgetFormat? = null

    private val search: WidgetFormat? = null

    private var voiceSearch: File? = null

    private var hourFormat = 0

    private var btnPrev: File? = null

    private var btnNext: File? = null

    private var btnPause: File? = null


    /**
     * The background is always painted first and then at most one content routine runs. Types
     * without a branch here, such as 2, 5, 6, 7, 8, 13 and 17, get only the background. draw14
     * returns without doing anything when cls is null, so app-link widgets need the receiver class
     * passed in.
     */
    fun draw(context: Context, views: RemoteViews, smallLevel: Int, widgetId: Int = -1, cls: Class<*>? = null) {
        drawBg(context, views, smallLevel)
        when (this.type) {
            1, 4 -> draw1_4(context, views)
            3 -> draw3(context, views)
            9 -> draw9(context, views)
            12 -> {
                // The same type 12 and layoutType 2 pair makes getLayout pick the compact layout,
                // so the two checks must change together or the routine writes to views the layout
                // does not have.
                if (layoutType == 2) {
                    draw12_2(context, views)
                } else {
                    draw12(context, views)
                }
            }

            // smallLevel is forwarded only to the routines that decode images; draw15 and draw16
            // only set text, tints and padding.
            14 -> draw14(context, views, smallLevel, widgetId, cls)
            15 -> draw15(context, views)
            16 -> draw16(context, views)
            18 -> draw18(context, views, smallLevel)
            800 -> draw800(context, views, smallLevel)
        }
    }


    /**
     * Turns bg, read as a GIF, into up to 12 frame views inside frame_layout, a view whose flip
     * interval is set so the frames animate. Every failure, including a bad file, is caught,
     * reported to Crashlytics and logged as an Android_Err event carrying the key and the error
     * text, so a broken asset only leaves the flipper empty.
     */
    fun draw13(context: Context, views: RemoteViews, smallLevel: Int) {
        try {
            // A null or deleted bg ends the method before anything is cleared, so the old frames
            // stay visible.
            val file = bg ?: return
            if (!file.exists()) return
            // Clearing first matters because RemoteViews.addView appends; without it every redraw
            // would stack another copy of the frames.
            views.removeAllViews(R.id.frame_layout)
            // Size 1 allows a width of 300 px before sampling starts; other sizes allow 600.
            val maxWidth = if (size == 1) 300 else 600
            // The same buffer feeds the header parser and the frame decoder, so it must stay
            // unchanged until both are cleared.
            val buffe = ByteBufferUtil.fromFile(file)
            val parser = FrameParser().apply { setData(buffe) }
            val gifHeader = parser.parseHeader()
            // A header that reports no frames cannot be decoded; the parser is cleared before
            // returning so its buffers are not held.
            if (gifHeader.numFrames <= 0) {
                parser.clear()
                return
            }
            // 1 means full resolution; the decoder keeps one pixel in every sampleSize along each
            // axis.
            var sampleSize = 1
            // Doubles sampleSize until width / sampleSize fits within maxWidth. With a width of
            // 1000 and a limit of 300 it goes 1, 2, 4 and stops at 4 (1000 / 4 = 250).
            while (gifHeader.width / sampleSize > maxWidth) {
                sampleSize *= 2
            }

            // A reduced render multiplies the sample size further: with sampleSize 4 and
            // smallLevel 2 it becomes 4 × 4 = 16; smallLevel 0 leaves it at 4.
            sampleSize = if (smallLevel < 1) sampleSize else sampleSize * (smallLevel * 2)

            // Frames are taken from Glide's bitmap pool, which is why the decoder must be cleared
            // at the end.
            val gifProvider = GifBitmapProvider(Glide.get(context).bitmapPool)
            val gifDecoder = FrameDecoder(gifProvider, gifHeader, buffe, sampleSize)
            val findIndex = 0
            // Only the first frame's delay is used for the whole animation; a 40 ms delay becomes
            // 100 ms here, and setFlipInterval applies the same floor again.
            var delayTime = gifDecoder.getDelay(findIndex)
            if (delayTime < 100) {
                delayTime = 100
            }
            setFlipInterval(views, R.id.frame_layout, delayTime)
            var index = 0

            // advance has to come before the first getNextFrame so the decoder points at frame 0.
            gifDecoder.advance()
            var bitmap = gifDecoder.getNextFrame()
            while (bitmap != null) {

                val frame = RemoteViews(context.packageName, R.layout.appwidget_layout_13_frame)

                // The corner radius follows the render size: smallLevel 1 halves it, smallLevel 2
                // divides it by four, smallLevel 0 keeps it.
                var pd = WidgetUtils.paddingVertical
                if (smallLevel > 0) pd = pd / (smallLevel * 2)

                frame.setImageViewBitmap(R.id.iv_frame, WallpaperStorage.roundCorners(bitmap, pd))
                views.addView(R.id.frame_layout, frame)
                // The loop ends when the decoder returns no frame, when every frame of the file
                // has been added, or after 12 frames, whichever comes first.
                index++

                // a widget flipper holds at most 12 frames
                if (index == gifDecoder.frameCount || index >= 12) {
                    break
                }
                gifDecoder.advance()
                bitmap = gifDecoder.getNextFrame()
            }
            // Both objects are released only on the normal path; on an exception they are left to
            // the garbage collector.
            gifDecoder.clear()
            parser.clear()
        } catch (th: Throwable) {
            // The bundle carries the widget key and the exception text so the analytics event can
            // be tied to a widget.
            CrashReporter.getInstance().recordException(th)
            th.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", th.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }


    /**
     * Fills a battery percentage and a split hour and minute clock. The hour and minute pair of
     * containers is chosen by size, all six are hidden first, and only the chosen two are shown
     * again.
     */
    fun draw15(context: Context, views: RemoteViews) {
        val intFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // broadcast without registering anything, so the value is a one-time snapshot.
        val intent = context.registerReceiver(null, intFilter)
        val level = intent?.getIntExtra("level", -1) ?: -1
        val scale = intent?.getIntExtra("scale", -1) ?: -1
        // With level 57 and scale 100 the text is "57". When no broadcast is returned both fall
        // back to -1 and -1 / -1 × 100 gives "100".
        val v = ((level.toFloat() / scale) * 100).toInt().toString()
        views.setTextViewText(R.id.text_battery, v)
        views.setTextColor(
            R.id.text_battery,
            getTextColorHaveDefalutValue(context, battery?.textColor)
        )
        // setColorFilter tints the battery background image with battery.backgroundColor, or with
        // the getTextColor chain when that is blank.
        views.setInt(
            R.id.bg_battery,
            "setColorFilter",
            getTextColorHaveDefalutValue(context, battery?.backgroundColor)
        )

        // Hiding all six first is needed because a RemoteViews update may be applied over a layout
        // that still has the previous size's containers visible.
        views.setViewVisibility(R.id.hour_center, View.GONE)
        views.setViewVisibility(R.id.minute_center, View.GONE)
        views.setViewVisibility(R.id.hour_top, View.GONE)
        views.setViewVisibility(R.id.minute_bot, View.GONE)
        views.setViewVisibility(R.id.hour_bot, View.GONE)
        views.setViewVisibility(R.id.minute_top, View.GONE)
        // These defaults are the size 1 case: both values sit in the center containers.
        var idV1 = R.id.hour_center
        var idV2 = R.id.minute_center
        val idTv: Int
        val idTvMin: Int
        // Size 2 puts the hour on top and the minute below, size 3 swaps them (hour bottom, minute
        // top), and any other size keeps both centered.
        when (size) {
            2 -> {
                idTvMin = R.id.text_time_2_bot
                idV2 = R.id.minute_bot
                idTv = R.id.text_time_2_center
                idV1 = R.id.hour_top
            }

            3 -> {
                idTvMin = R.id.text_time_3_bot
                idTv = R.id.text_time_3_top
                idV1 = R.id.hour_bot
                idV2 = R.id.minute_top
            }

            else -> {
                idTvMin = R.id.text_time_1_bot
                idTv = R.id.text_time_1_top
            }
        }

        // Only the pair chosen above becomes visible again; the other four stay hidden.
        views.setViewVisibility(idV1, View.VISIBLE)
        views.setViewVisibility(idV2, View.VISIBLE)


        // setFormat writes both the 12-hour and the 24-hour pattern, so "HH" shows 24-hour digits
        // whatever the system clock setting is.
        setFormat(views, idTv, "HH")
        setFormat(views, idTvMin, "mm")
        // The minute container idV2 takes time.topTextAlignment and the hour container idV1 takes
        // time.bottomTextAlignment; a missing time falls back to 1, which maps to Gravity.START.
        views.setInt(
            idV2,
            "setGravity",
            getTextAlignmentHorizontalInt(time?.topTextAlignment ?: 1)
        )
        views.setInt(
            idV1,
            "setGravity",
            getTextAlignmentHorizontalInt(time?.bottomTextAlignment ?: 1)
        )
        views.setTextColor(
            idTv,
            getTextColorHaveDefalutValue(context, time?.textColor)
        )
        // Only the minute text gets time.alpha; the hour text keeps the full-opacity color from
        // the same source.
        views.setTextColor(
            idTvMin,
            combineAlphaWithColor(
                time?.alpha ?: 1f,
                getTextColorHaveDefalutValue(context, time?.textColor)
            )
        )
    }


    /**
     * Battery plus clock widget with two layouts. layoutType 0 shows hour, minute, weekday and
     * date texts; any other layoutType draws a top and bottom clock, fills a battery image to the
     * level, and shows the weekday above size 1.
     */
    fun draw16(context: Context, views: RemoteViews) {
        val intFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val intent = context.registerReceiver(null, intFilter)
        val level = intent?.getIntExtra("level", -1) ?: -1
        val scale = intent?.getIntExtra("scale", -1) ?: -1

        // Kept as an Int because it is used twice: as the text and, further down, for the fill
        // padding of the battery image.
        val v = ((level.toFloat() / scale) * 100).toInt()
        views.setTextViewText(R.id.text_battery, v.toString())
        views.setTextColor(
            R.id.text_battery,
            getTextColorHaveDefalutValue(context, battery?.textColor)
        )

        // getLayout maps type 16 with layoutType 0 to the layout_widget_1_2_<size> layout, so the
        // ids set here belong to that layout.
        if (layoutType == 0) {
            //_0_1
            views.setViewVisibility(R.id.idTimeHour1, View.VISIBLE)
            views.setViewVisibility(R.id.idTimeMin1, View.VISIBLE)
            setFormat(views, R.id.idTimeHour1, "HH")
            setFormat(views, R.id.idTimeMin1, "mm")

            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the sizes here are in dp; 48 is used when
            // no time format is set.
            views.setTextViewTextSize(
                R.id.idTimeHour1,
                1,
                time?.textSize ?: 48f
            )
            views.setTextViewTextSize(
                R.id.idTimeMin1,
                1,
                time?.textSize ?: 48f
            )
            views.setTextColor(
                R.id.idTimeHour1,
                combineAlphaWithColor(
                    time?.alpha ?: 1f,
                    getTextColorHaveDefalutValue(context, time?.textColor)
                )
            )
            views.setTextColor(
                R.id.idTimeMin1,
                combineAlphaWithColor(
                    time?.alpha ?: 1f,
                    getTextColorHaveDefalutValue(context, time?.textColor)
                )
            )

            // Must run after the "HH" setup above: it overrides the hour view to show "HH:mm" and
            // hides the minute view, so a size 2 widget shows one line such as 09:45.
            if (size == 2) {
                views.setViewVisibility(R.id.idTimeMin1, View.GONE)
                setFormat(views, R.id.idTimeHour1, "HH:mm")
            }

            //_0_2
            views.setViewVisibility(R.id.idTxtDay, View.VISIBLE)
            // "EEEE" is the full weekday name in the device's default locale.
            setFormat(views, R.id.idTxtDay, "EEEE")
            views.setTextViewTextSize(
                R.id.idTxtDay,
                1,
                day?.textSize ?: 18f
            )
            views.setTextColor(
                R.id.idTxtDay,
                combineAlphaWithColor(
                    day?.alpha ?: 1f,
                    getTextColorHaveDefalutValue(context, day?.textColor)
                )
            )

            //_0_3
            views.setViewVisibility(R.id.idTxtDate, View.VISIBLE)
            // "MMMM dd" gives the full month name and a two-digit day.
            setFormat(views, R.id.idTxtDate, "MMMM dd")
            views.setTextViewTextSize(
                R.id.idTxtDate,
                1,
                date?.textSize ?: 14f
            )
            views.setTextColor(
                R.id.idTxtDate,
                combineAlphaWithColor(
                    date?.alpha ?: 1f,
                    getTextColorHaveDefalutValue(context, date?.textColor)
                )
            )

            // The battery background tint in this layout comes from battery.backgroundColor; the
            // other layout tints with a fixed black string instead.
            views.setInt(
                R.id.bg_battery,
                "setColorFilter",
                getTextColorHaveDefalutValue(context, battery?.backgroundColor)
            )
        } else {
            // Without a time format this layout sets no clock text, tint or padding at all,
            // leaving the layout defaults.
            if (time != null) {
                setFormat(
                    views, R.id.time_1_top, "HH"
                )
                setFormat(
                    views, R.id.time_1_bot, "mm"
                )
                views.setInt(
                    R.id.layout_time_1_top,
                    "setGravity",
                    getTextAlignmentHorizontalInt(time?.topTextAlignment ?: 1)
                )
                views.setInt(
                    R.id.layout_time_1_bot,
                    "setGravity",
                    getTextAlignmentHorizontalInt(time?.bottomTextAlignment ?: 1)
                )
                views.setTextViewTextSize(
                    R.id.time_1_top,
                    1,
                    time?.textSize ?: 48f
                )
                views.setTextViewTextSize(
                    R.id.time_1_bot,
                    1,
                    time?.textSize ?: 48f
                )
                // At size 1 the top text keeps full opacity; at other sizes both texts get
                // time.alpha.
                views.setTextColor(
                    R.id.time_1_top,
                    if (size == 1) getTextColorHaveDefalutValue(
                        context,
                        time?.textColor
                    ) else combineAlphaWithColor(
                        time?.alpha ?: 1f,
                        getTextColorHaveDefalutValue(context, time?.textColor)
                    )
                )
                views.setTextColor(
                    R.id.time_1_bot,
                    combineAlphaWithColor(
                        time?.alpha ?: 1f,
                        getTextColorHaveDefalutValue(context, time?.textColor)
                    )
                )
                //battery image
                views.setInt(
                    R.id.bg_battery,
                    "setColorFilter",
                    getTextColorHaveDefalutValue(context, "#000000")
                )

                // The top padding grows with the empty share of the battery so the image shows
                // less fill. Worked example: v = 30 at size 2 gives (100 − 30) / 100 × 120 = 84,
                // which WidgetUtils.getDimensPixel turns into pixels; size 1 uses a height of 100
                // and larger sizes 200.
                views.setViewPadding(
                    R.id.bg_battery,
                    0,
                    WidgetUtils.getDimensPixel(context, 1, ((100 - v).toDouble() / 100 * when (size) {
                        1 -> 100
                        2 -> 120
                        else -> 200
                    }).toInt()).toInt(),
                    0,
                    0
                )
            }


            // The default day size in this branch is 48, not the 18 used by layoutType 0.
            if (day != null) {
                setFormat(views, R.id.idTxtDay, "EEEE")
                views.setTextViewTextSize(
                    R.id.idTxtDay,
                    1,
                    day?.textSize ?: 48f
                )
                views.setTextColor(
                    R.id.idTxtDay,
                    combineAlphaWithColor(
                        day?.alpha ?: 1f,
                        getTextColorHaveDefalutValue(context, day?.textColor)
                    )
                )
            }

            // The weekday is formatted above but then hidden on the smallest size, so only sizes 2
            // and up show it.
            if (size <= 1) {
                views.setViewVisibility(R.id.idTxtDay, View.GONE)
            }
        }

    }


    /**
     * Music player widget: background, album art, a tinted border and up to four click targets.
     * Each click is a broadcast with the action music_widget_onclick and an int extra type of 0 to
     * 3, restricted to this app's package.
     */
    fun draw17(context: Context, views: RemoteViews, smallLevel: Int) {
        drawImageView(context, views, smallLevel, R.id.iv_bg, bg, null)
        // refresh the music state before reading the cache
        val player = MusicImageCache.cache
        var albumBitmap = player.cachedBitmap
        // With no cached album bitmap the cache is asked to load and the default bitmap is shown
        // for this draw.
        if (albumBitmap == null) {
            player.load(context)
            albumBitmap = player.defaultBitmap
        }
        drawImageView(context, views, smallLevel, R.id.ivMusicAlbum, null, albumBitmap)

        // this.player is the WidgetFormat property, not the local player cache variable declared
        // above it; the border tint comes from its borderColor.
        views.setInt(R.id.ivMusicBorder, "setColorFilter", getTextColorHaveDefalutValue(context, this.player?.borderColor))

        val clickIntent = Intent("music_widget_onclick")
        clickIntent.putExtra("type", 0)
        // setPackage limits the broadcast to receivers in this app's package.
        clickIntent.setPackage(context.packageName)
        // Each PendingIntent uses its own request code (0 to 3) because two broadcasts that differ
        // only in extras would otherwise match the same PendingIntent and FLAG_UPDATE_CURRENT
        // would overwrite its type extra. FLAG_IMMUTABLE is required by newer Android versions.
        val pending = PendingIntent.getBroadcast(
            context,
            0,
            clickIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.bg_player_press, pending)

        // Size 1 only gets the album art and the whole-widget click; the icon, texts and control
        // buttons are set for larger sizes.
        if (size != 1) {

            val playerCache = MusicImageCache.cache

            var iconOther = playerCache.bitmapOther
            if (iconOther == null) {
                playerCache.load(context)
                iconOther = playerCache.defaultIcon
            }
            drawImageView(context, views, smallLevel, R.id.ivMusicIcon, null, iconOther)

            views.setTextViewTextSize(
                R.id.tvMusicTitle,
                1,
                this.player?.textSize ?: 12f
            )
            // The artist size comes from player.intCommonField and defaults to 8 dp, while the
            // title uses player.textSize with a default of 12.
            views.setTextViewTextSize(
                R.id.tvMusicArtist,
                1,
                this.player?.intCommonField?.toFloat() ?: 8f
            )
            views.setTextColor(
                R.id.tvMusicTitle,
                getTextColorHaveDefalutValue(context, this.player?.textColor)
            )
            views.setTextColor(
                R.id.tvMusicArtist,
                getTextColorHaveDefalutValue(context, this.player?.textColor)
            )

            views.setTextViewText(R.id.tvMusicTitle, MusicImageCache.cache.titleText)
            views.setTextViewText(
                R.id.tvMusicArtist,
                MusicImageCache.cache.artistText
            )

            // When the control image is missing drawImageView receives null and leaves the state
            // icon untouched.
            val btnPause = getMusicControlFile(context)

            drawImageView(context, views, smallLevel, R.id.ivMusicState, btnPause)

            // Type 1 goes to ivMusicPrev, 2 to ivMusicNext and 3 to bg_btn_press.
            val p_p_Intent = Intent("music_widget_onclick")
            p_p_Intent.putExtra("type", 1)
            p_p_Intent.setPackage(context.packageName)

            val p_p_Pending = PendingIntent.getBroadcast(
                context,
                1,
                p_p_Intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.ivMusicPrev, p_p_Pending)

            val p_n_Intent = Intent("music_widget_onclick")
            p_n_Intent.putExtra("type", 2)
            p_n_Intent.setPackage(context.packageName)

            val p_n_Pending = PendingIntent.getBroadcast(
                context,
                2,
                p_n_Intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.ivMusicNext, p_n_Pending)


            val p_pp_Intent = Intent("music_widget_onclick")
            p_pp_Intent.putExtra("type", 3)
            p_pp_Intent.setPackage(context.packageName)

            val p_pp_Pending = PendingIntent.getBroadcast(
                context,
                3,
                p_pp_Intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.bg_btn_press, p_pp_Pending)
        }
    }

    /**
     * Analog clock with an optional battery gauge. The clock images can only be set from Android
     * 12 on, because RemoteViews.setColorStateList and the dial and hand setters of AnalogClock
     * exist only there.
     */
    fun draw18(context: Context, views: RemoteViews, smallLevel: Int) {
        // 画表盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // All four images are looked up; only when every one exists are any of them applied,
            // so a partial set leaves the layout's default clock.
            val dot = getClockMixBatteryClockFile(context, "dot", false)
            val hour = getClockMixBatteryClockFile(context, "hour", false)
            val minute = getClockMixBatteryClockFile(context, "minute", false)
            val dial = getClockMixBatteryClockFile(context, "dial", true)
            if (dot != null && minute != null && hour != null && dial != null) {
                // The dial is tinted with clock.dialColor combined with clock.alpha; both hands
                // use clock.tintColor without extra alpha.
                views.setIcon(R.id.analog_clock, "setDial", Icon.createWithBitmap(BitmapFactory.decodeFile(dial.absolutePath)))
                views.setColorStateList(R.id.analog_clock, "setDialTintList", ColorStateList.valueOf(combineAlphaWithColor(
                    clock?.alpha ?: 1.0f,
                    getTextColorHaveDefalutValue(
                        context,
                        clock?.dialColor
                    )
                )))
                views.setIcon(R.id.analog_clock, "setHourHand", Icon.createWithBitmap(BitmapFactory.decodeFile(hour.absolutePath)))
                views.setColorStateList(R.id.analog_clock, "setHourHandTintList", ColorStateList.valueOf(getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                )))
                views.setIcon(R.id.analog_clock, "setMinuteHand", Icon.createWithBitmap(BitmapFactory.decodeFile(minute.absolutePath)))
                views.setColorStateList(R.id.analog_clock, "setMinuteHandTintList", ColorStateList.valueOf(getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                )))
                // The center dot is a separate ImageView, drawn through drawImageView with the
                // same tint passed as its color filter.
                this.drawImageView(context, views, smallLevel, R.id.clock_dot, dot, null, getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                ))
            }
        }

        // 设置时钟内边距
        var padding = WidgetUtils.getDimensPixel(context, 1, clock?.clockPadding ?: 0).toInt()
        // clock.clockPadding is applied on all four sides; a missing clock gives 0.
        views.setViewPadding(R.id.clock_container, padding, padding, padding, padding)

        // 画电量
        if (size >= 2) {
            // The battery gauge exists only from size 2 up; the same sticky-broadcast read as in
            // draw15 gives 100 when no broadcast is available.
            val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }
            val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            val battery = ((level.toFloat() / scale) * 100).toInt()
            views.setTextViewText(R.id.battery_number, battery.toString())
            // The number uses containerColor, the same color as the shell, while the fill level
            // uses backgroundColor.
            views.setTextColor(R.id.battery_number, getTextColorHaveDefalutValue(context, this.battery?.containerColor))
            views.setInt(R.id.battery_level, "setColorFilter", getTextColorHaveDefalutValue(
                context,
                this.battery?.backgroundColor
            ))
            views.setInt(R.id.battery_shell, "setColorFilter", getTextColorHaveDefalutValue(
                context,
                this.battery?.containerColor
            ))
            // alphaConverInt turns battery.alpha into 0..255: 0.5 gives 127, and values outside
            // 0..1 are clamped first.
            views.setInt(R.id.battery_shell, "setImageAlpha", alphaConverInt(this.battery?.alpha ?: 1.0f))
            // The level image is pushed down by the empty share of the gauge: at 75 % on size 2,
            // (100 − 75) / 100 × 120 = 30 dp; sizes above 2 use a height of 200.
            views.setViewPadding(R.id.battery_level, 0, WidgetUtils.getDimensPixel(context, 1, run {
                val ratioBetweenBottomAndTop = (100 - battery).toDouble() / 100
                val whiteMapHeight = if (this.size == 2) 120 else 200
                (ratioBetweenBottomAndTop * whiteMapHeight).toInt()
            }
            ).toInt(), 0, 0)
        }
    }


    /**
     * Slideshow widget: up to six images from picList are decoded with Glide and added to the
     * flipper, which switches at the timeMode interval.
     */
    fun draw800(context: Context, views: RemoteViews, smallLevel: Int) {
        try {
            // Cleared first because addView appends and each redraw would otherwise add another
            // set of slides.
            views.removeAllViews(R.id.flipper)
            // Int.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so a full-size render or an
            // unknown size decodes images at their own dimensions.
            var outWdith: Int = Int.MIN_VALUE
            var outHeight: Int = Int.MIN_VALUE
            if (smallLevel > 0) {
                if (size == 1) { // 1宽1高
                    outWdith = 300 / smallLevel
                    outHeight = 300 / smallLevel
                } else if (size == 2) { // 2宽1高
                    outWdith = 637 / smallLevel
                    outHeight = 300 / smallLevel
                } else if (size == 3) { // 2宽2高
                    outWdith = 637 / smallLevel
                    outHeight = 667 / smallLevel
                }
            }
            // timeMode.time is raised to at least 100 ms inside setFlipInterval.
            setFlipInterval(views, R.id.flipper, timeMode.time)
            // A null picList leaves the flipper empty after the clear above.
            picList?.let {
                var bmp: RequestBuilder<Bitmap>
                var count = 0
                for (imgStr in it) {
                    // count grows before the empty check, so empty strings still use one of the
                    // six slots: for ["", a, b, c, d, e, f] only a to e are shown.
                    count++
                    if (imgStr.isNotEmpty() && count <= 6) {
                        val imgRemoteViews = RemoteViews(context.packageName, R.layout.u_widget_item)
                        // The corner radius is divided by smallLevel × 2 on reduced renders, so
                        // smallLevel 1 halves it.
                        bmp = Glide.with(context).asBitmap().load(Uri.parse(imgStr))
                            .transform(
                                RoundedCorners(
                                    if (smallLevel > 0) WidgetDimens.paddingVertical / (smallLevel * 2) else
                                        WidgetDimens.paddingVertical
                                )
                            )
                        // copy gives the RemoteViews its own ARGB_8888 bitmap separate from the
                        // one Glide returned.
                        imgRemoteViews.setImageViewBitmap(
                            R.id.image, bmp.submit(outWdith, outHeight)
                                .get().copy(Bitmap.Config.ARGB_8888, true)
                        )
                        views.addView(R.id.flipper, imgRemoteViews)
                    }
                }
            }

        } catch (t: Throwable) {
            // A failure on one image stops the loop; slides added before it stay in the flipper.
            CrashReporter.getInstance().recordException(t)
            t.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", t.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }


    /**
     * Walks first, then calendar, time, date, day, month, weatherMain and weatherSub, and returns
     * the first non-empty textColor that Color.parseColor accepts. A string that does not parse is
     * skipped and the walk goes on; when nothing matches, the resource color
     * colorWidgetDefaultText is returned. Example: time.textColor empty and date.textColor
     * "#112233" give 0xFF112233. Elements outside this list, such as battery or weekday, never
     * take part.
     */
    fun getTextColor(context: Context, first: WidgetFormat? = null): Int {
        with (context) {
            // A null first is skipped like any other missing element, so getTextColor(context)
            // starts directly at calendar.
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
            // Runs inside with(context), so resources is the context's resources.
            return resources.getColor(R.color.colorWidgetDefaultText)
        }
    }

    /**
     * 颜色格式： Hex: String， 例如： #FF0000
     * @param colorStr Hex: String, example： #FF0000
     */
    fun getTextColorHaveDefalutValue(context: Context, colorStr: String?): Int {
        // Expected input is a hex string such as "#FF0000". Null, empty or blank strings and
        // strings that parseColor rejects all return the getTextColor chain instead.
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

    /**
     * Inverts each channel and ignores the input alpha, so the result is always opaque: 0x803366FF
     * gives 0xFFCC9900. draw1_4 uses it for today's number in the calendar row.
     */
    fun getInverseColor(color: Int): Int {
        return Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color))
    }

    /**
     * An empty or unparseable selectedBgColor gives Color.TRANSPARENT, which is 0; draw1_4 skips
     * the highlight when this returns 0, which a parsed fully transparent black also does.
     */
    fun getWeekDaySelectedBgColor(context: Context): Int {
        return try {
            // ?: binds tighter than >, so the test is (length ?: 0) > 0 and a null weekday counts
            // as length 0.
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

    /**
     * A date size of 5 or less counts as unset; a set size is raised to at least 12, so 8 gives 12
     * and 20 stays 20. Unset sizes give 14 for sizes 1 and 2 and 25 otherwise.
     */
    val dateTextSize: Float
        get() {
            return if (date != null && date!!.textSize > 5) {
                Math.max(date!!.textSize, 12f)
            } else if (size == 1 || size == 2) {
                14f
            } else {
                25f
            }
        }

    /**
     * Same rule as dateTextSize: a day size above 5 is raised to at least 12, otherwise the
     * default is 25, 36 or 56 for sizes 1, 2 and larger.
     */
    val dayTextSize: Float
        get() {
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

    /**
     * Maps type, layoutType and size to a layout id, usually by building a name and looking it up
     * with getIdentifier. Example: type 1, layoutType 2, size 3 gives "layout_widget_1_2_3". A
     * name with no matching resource gives 0, and the last line turns 0 into layout_widget_6_7, so
     * an unknown combination still inflates.
     */
    fun getLayout(context: Context): Int {
        val resId: Int = when (type) {
            8 -> {
                R.layout.layout_widget_6_0
            }
            1 -> {
                // For type 1, layoutTypes 1, 2, 5 and 6 have one layout per size, 3 and 4 share
                // one layout across sizes, and every other layoutType uses layout_widget_1_0.
                if (layoutType == 1 || layoutType == 2 || layoutType == 5 || layoutType == 6) {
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
            // The base name is "layout_widget_<type>_2_<size>". The later checks run in order and
            // override it, so type 2 size 2 without a date first becomes
            // "layout_widget_2_2_2_new", but layoutType 1 or 2 then replaces that name.
            2, 3 -> {
                var layout = "layout_widget_" + type + "_2_" + size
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
            // Type 4 with a weekday strip uses "layout_widget_4_1_<size>"; without one it uses the
            // fixed layout_widget_4_0.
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
            // Type 5 has per-size layouts only for layoutType 0; layoutType 2 uses
            // layout_widget_5_1 and every other value layout_widget_5_0.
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
                // Types 800 and 13 return the same fixed layout id.
                2131624476
            }
            666 -> {
                R.layout.layout_widget_6_5
            }
            900 -> {
                2131624556
            }
            // Link layouts from layoutType 5 up have a single shared small layout: type 14,
            // layoutType 6, size 1 gives "layout_widget_14_small_normal".
            14 -> {
                val layout = "layout_widget_" + type + "_" + layoutType + "_" + size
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
            // Type 12 uses "layout_widget_12_2_<size>"; with layoutType 2 the widget's
            // textAlignment is part of the name, so textAlignment 2 and size 1 give
            // "layout_widget_12_2_1_2".
            12 -> {
                var layout = "layout_widget_" + type + "_2_" + size
                if (layoutType == 2) {
                    layout = "layout_widget_" + type + "_" + textAlignment + "_" + size + "_" + layoutType
                }
                context.resources.getIdentifier(layout, "layout", context.packageName)
            }
            // Types 16 to 18 use "layout_widget_<type>_<layoutType>_<size>", except type 16 with
            // layoutType 0, which borrows "layout_widget_1_2_<size>".
            16, 17, 18 -> {
                var layout = "layout_widget_" + type + "_" + layoutType + "_" + size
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
        // getIdentifier returns 0 when no resource has that name, so 0 is the only value replaced
        // here.
        return if (resId == 0) R.layout.layout_widget_6_7 else resId
    }

    /**
     * Type 800 draws only its flipper, so no background is painted for it. The static path decodes
     * the file at a size that depends on widget size and smallLevel, rounds the corners and sets
     * it on R.id.bg; failures are reported like the other draw paths.
     */
    fun drawBg(context: Context, views: RemoteViews, smallLevel: Int = 0) {
        if (type == 800) {
            return
        }
        // Type 6 uses the preview image as its background; every other type uses bg.
        val file = if (type == 6) preview else bg
        if (file == null) return
        // drawGifBg reads bg itself, not the file chosen on the line above.
        if (this.isGif) {
            drawGifBg(context, views, smallLevel)
        } else {
            // Int.MIN_VALUE is Glide's original-size marker, used when smallLevel is 0 or size is
            // outside 1..3. smallLevel 2 with size 3 gives 318 × 333.
            var width = Int.MIN_VALUE
            var height = Int.MIN_VALUE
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
                // The radius is divided by smallLevel only from smallLevel 2 on: smallLevel 1
                // keeps the full radius, 2 halves it and 3 divides it by three.
                val margin = if (smallLevel >= 2) WidgetUtils.paddingVertical / smallLevel else WidgetUtils.paddingVertical
                // The load is a blocking get(); copy gives the RemoteViews its own ARGB_8888
                // bitmap.
                val bitmap: Bitmap = Glide.with(context).asBitmap().load(file)
                    .transform(RoundCornerTransform(margin))
                    .submit(width, height).get().copy(Bitmap.Config.ARGB_8888, true)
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

    /**
     * GIF background for gif_view. It uses the same sampling as draw13 but spreads the 12 shown
     * frames across the whole animation instead of taking the first 12.
     */
    fun drawGifBg(context: Context, views: RemoteViews, smallLevel: Int = 0) {
        try {
            if (bg == null) return
            if (!bg!!.exists()) return
            views.removeAllViews(R.id.gif_view)
            val maxWidth = if (size == 1) {
                300
            } else {
                600
            }
            // One buffer is shared by the header parser and the frame decoder, as in draw13.
            val byteBuffer = ByteBuffers.fromFile(bg!!)
            val gifDecoder = GifParser()
            gifDecoder.setData(byteBuffer)
            var gifInfo = gifDecoder.parseHeader()
            // A header with no width means the file is not a readable GIF, so the method stops
            // after clearing the parser.
            if (gifInfo.width <= 0) {
                gifDecoder.clear()
                return
            }

            // Doubled until the sampled width fits maxWidth: a width of 1200 with a limit of 600
            // goes 1 then 2 and stops, because 1200 / 2 is not above 600.
            var scaleIndex = 1

            // The loop is bounded by width + 1 rounds, which is always more than enough doublings,
            // and breaks as soon as the width fits.
            for (index in 0..gifInfo.width) {
                if (gifInfo.width / scaleIndex > maxWidth) {
                    scaleIndex *= 2
                } else {
                    break
                }
            }
            // Reduced renders sample further: scale 2 with smallLevel 1 becomes 4.
            if (smallLevel >= 1) {
                scaleIndex *= smallLevel * 2
            }
            val gifHelper = GifFrameDecoder(
                GifBitmapProvider(Glide.get(context).bitmapPool),
                gifInfo,
                byteBuffer,
                scaleIndex
            )
            // The first frame's delay drives the whole flipper and is raised to at least 100 ms.
            var delay = gifHelper!!.getDelay(0)
            if (delay < 100) delay = 100

            // Called through Companion explicitly; it is the same helper every other flipper path
            // uses.
            Companion.setFlipInterval(views, R.id.gif_view, delay)

            var frameIndex = 0
            // advance moves the decoder onto frame 0 before the first frame is read.
            gifHelper.advance()
            var bitmap = gifHelper.getNextFrame()
            // The skip width spreads 12 views across the animation: 36 frames give 36 / 12 = 3, so
            // frames 0, 3, 6 … 33 are shown. With 20 frames, 20 / 12 = 1 and the first 12
            // consecutive frames are shown.
            var step = (gifHelper.frameCount)
            var frameSwitchParam = 1
            if (step > 12) {
                frameSwitchParam = step / 12
            }

            // The loop also stops when a skip runs past the last frame and getNextFrame returns
            // null.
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
                if (frameIndex == gifHelper.frameCount || frameIndex >= 12) {
                    break
                }

                // skip frames so that at most 12 of them are added
                for (index in 0 until frameSwitchParam) {
                    // Only the frame read after the last advance of each round is kept; the frames
                    // in between are decoded and dropped.
                    gifHelper.advance()
                    bitmap = gifHelper.getNextFrame()
                }
            }
            // Released after the loop so their pooled bitmaps and buffers go back.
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

    /**
     * Shows the battery level as text and as a progress bar out of 100, read from the sticky
     * battery broadcast.
     */
    fun drawBatteryData(context: Context, views: RemoteViews){
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, ifilter)
        // 获得当前电量
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        // 获得手机总电量
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // 获得手机目前的电量百分比
        val percentage = ((level.toFloat() / scale) * 100).toInt()
        // The text gets a percent sign: level 57 of 100 shows "57%" and a bar at 57.
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    /**
     * Shows how full the data partition is as a rounded-up percentage. ramTotal and ramUse are
     * byte counts of the whole partition and of its available space; the share used is (total −
     * available) / total.
     */
    fun drawCleanData(context: Context, views: RemoteViews){
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.getBlockSizeLong()
        val totalBlocks = stat.getBlockCountLong()
        val availableBlocks = stat.getAvailableBlocksLong()
        val ramTotal = totalBlocks * blockSize
        val ramUse = availableBlocks * blockSize
        // ceil rounds up, so 100 blocks with 33.5 % available show 67 rather than 66; a full
        // partition shows 100.
        val percentage = Math.ceil(((ramTotal - ramUse) / ramTotal.toDouble() * 100)).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    /**
     * Same percentage as the storage one, but from ActivityManager.MemoryInfo: total memory minus
     * available memory over total, rounded up.
     */
    fun drawRAMData(context: Context, views: RemoteViews){
        val mi = ActivityManager.MemoryInfo()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        val ramTotal = mi.totalMem
        val ramUse = mi.availMem
        // 8 GB total with 3 GB available gives ceil(62.5) = 63.
        val percentage = Math.ceil(((ramTotal - ramUse) / ramTotal.toDouble() * 100)).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage%")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    /**
     * Shows the battery temperature in whole degrees with a degree sign and uses it as the
     * progress value out of 100.
     */
    fun drawPhoneTempData(context: Context, views: RemoteViews) {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, ifilter)
        // 获得当前温度
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 gives 31.2 and then 31 after
        // truncation; a missing broadcast gives -0.1, which truncates to 0.
        val percentage = (temperature/ 10.0).toInt()
        views.setTextViewText(R.id.tvBottomSmall, "$percentage\u00b0")
        views.setProgressBar(R.id.progressBar, 100, percentage, false)
    }

    companion object {
        /**
         * Sets the flip interval of a flipper-like view. Values under 100 ms are raised to 100, so
         * 40 becomes 100 and 250 stays 250.
         */
        fun setFlipInterval(views: RemoteViews, viewId: Int, gifHelperDelay: Int) {
            var gifHelperDelay = gifHelperDelay

            if (gifHelperDelay < 100) {
                gifHelperDelay = 100
            }
            // RemoteViews has no direct setter for this, so the view method is called by name
            views.setInt(viewId, "setFlipInterval", gifHelperDelay)
        }
        // Looks up the image as .png, then as .jpg, and sets it with rounded corners on the view.
        fun draw14Img(views: RemoteViews,
            context: Context,
            viewId: Int,
            fileName: String,
            detail: WidgetDetailItem,
            smallLevel: Int = 0
        ) {
            // The folder follows detail.position as in initPic: theme folder from 0 up, widget
            // folder at -1.
            var file = WallpaperStorage.existingFile(
                if (detail.position > -1) {
                    WallpaperStorage.getThemeFile(
                        context,
                        detail.key,
                        "$fileName.png"
                    )
                } else {
                    WallpaperStorage.getWidgetFile(
                        context,
                        detail.key,
                        "$fileName.png"
                    )
                }
            )
            // Only when the .png is missing is the .jpg tried.
            if (file == null) {
                file = WallpaperStorage.existingFile(
                    if (detail.position > -1) {
                        WallpaperStorage.getThemeFile(
                            context,
                            detail.key,
                            "$fileName.jpg"
                        )
                    } else {
                        WallpaperStorage.getWidgetFile(
                            context,
                            detail.key,
                            "$fileName.jpg"
                        )
                    }
                )
                // With neither file present the view keeps whatever image it had.
                if (file == null) return
            }
            val bitmap: Bitmap
            try {
                // At full size the file is decoded directly at half resolution (inSampleSize 2, so
                // a 400 px icon becomes 200 px); reduced renders go through Glide at original size
                // with the padding-based corner transform.
                if (smallLevel == 0) {
                    val decodeOptions =
                        BitmapFactory.Options().apply { inSampleSize = 2 }
                    bitmap = BitmapFactory.decodeFile(file!!.path, decodeOptions)
                } else {
                    bitmap =
                        Glide.with(context).asBitmap().load(file!!)
                            .transform(ImageTransformation(WidgetUtils.paddingVertical)).submit(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL
                            ).get().copy(Bitmap.Config.ARGB_8888, true)
                }
                // Both paths are rounded again with the dp_radius dimension before being set.
                views.setImageViewBitmap(
                    viewId,
                    WallpaperStorage.roundCorners(
                        bitmap,
                        context.getResources().getDimensionPixelSize(R.dimen.dp_radius)
                    )
                )
            } catch (e: Exception) {
                // Only Exception is caught here, so an Error such as OutOfMemoryError is not
                // handled by this block.
                CrashReporter.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        /**
         * Treats the integer as a dp count converted with the system display metrics, then divides
         * by 1.3: 13 at density 2.0 gives 26 / 1.3 = 20, which is passed to setTextSize.
         */
        fun RemoteViews.setFontSize(id: Int, resId: Int) {
            this@setFontSize.setFloat(
                id,
                "setTextSize",
                (TypedValue.applyDimension(
                    COMPLEX_UNIT_DIP, resId.toFloat(), android.content.res.Resources.getSystem().displayMetrics
                ) / 1.3f).toFloat()
            )
        }

        /**
         * Divides the given size by 1.3 before passing it to setTextSize: 26 becomes 20.
         */
        fun RemoteViews.setFontSize(id: Int, pixelSize: Float) {
            this@setFontSize.setFloat(
                id,
                "setTextSize",
                (pixelSize / 1.3f)
            )
        }

        /**
         * Calls setTextColor(int) on the view by method name.
         */
        fun RemoteViews.setFontColor(id: Int, color: Int) {
            this@setFontColor.setInt(id, "setTextColor", color)
        }

        /**
         * A TextClock uses one pattern in 24-hour mode and the other in 12-hour mode, so writing
         * the same pattern to both makes it show that pattern whatever the device setting is.
         */
        fun setFormat(views: RemoteViews, id: Int, format: String?) {
            views.apply {
                setCharSequence(
                    id, "setFormat24Hour", format
                )
                setCharSequence(
                    id, "setFormat12Hour", format
                )
            }
        }
    }

    //设置颜色透明度
    private fun alphaConverInt(alpha: Float): Int {
        // 0.5 gives 127 (truncated), 1.5 is clamped to 1 and gives 255, and -1 gives 0.
        return (MathUtils.clamp(alpha, 0f, 1f) * 255).toInt()
    }

    /**
     * Weather widget drawn from WeatherManager: current temperature, range, condition text and
     * icon for every size, an hourly row from size 2 and a daily list at size 3. The large
     * temperature uses the weatherMain color; everything else uses weatherSub.
     */
    private fun draw12(context: Context, views: RemoteViews) {
        // getTextColor tries the given format first and then the standard chain, so an empty
        // weatherMain color falls back to calendar, time and the rest.
        val widgetTextColor = getTextColor(context, weatherMain)
        val textColor = getTextColor(context, weatherSub)
        views.setTextColor(R.id.tv_weather, textColor)
        views.setTextColor(R.id.tv_weather_temp, textColor)
        views.setTextColor(R.id.tv_temp, widgetTextColor)
        views.setTextColor(R.id.weather_city, textColor)
        val locationClient = WeatherManager.locationClient
        val weatherResponse = WeatherManager.getCurrentWeather()
        // Current, minimum and maximum temperatures are formatted by ControllerAdapter, which also
        // receives null when there is no current weather.
        views.setTextViewText(R.id.tv_temp, ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp))
        views.setTextViewText(
            R.id.tv_weather_temp,
            ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp_min) + "/" + ControllerAdapter.formatTemperature(
                context, weatherResponse?.main?.temp_max
            )
        )
        views.setInt(R.id.weather_refresh, "setColorFilter", textColor)

        // The city name comes from the cached forecast, not from the current weather response;
        // "--" is shown when it is missing.
        val weatherLocation = WeatherManager.cachedWeather
        views.setTextViewText(R.id.weather_city, weatherLocation?.city?.name ?: "--")
        // A missing weather list counts as -1 entries, so no condition text or icon is set from it
        // and the text becomes "--".
        if ((weatherResponse?.weather?.size ?: -1) > 0) {
            views.setTextViewText(R.id.tv_weather, weatherResponse?.weather?.get(0)?.main ?: "--")
            weatherResponse?.weather?.get(0)?.main?.let { weatherStatus ->
                getWeatherFile(context, weatherStatus)?.let { weatherFile ->
                    val imageSize = WidgetUtils.getDimensPixel(context, 1, 55).toInt()
                    // The icon is decoded at 55 dp square.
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

        // This local size, 20 dp in pixels for the small icons, shadows the property, which is why
        // the checks below use this.size.
        val size = WidgetUtils.getDimensPixel(context, 1, 20).toInt()
        if (this.size >= 2) {
            views.removeAllViews(R.id.ll_container)
            val list = ArrayList<Weather>()
            // The search starts six entries before the end of the cached list: 40 entries give 34.
            // A list with fewer than six entries gives a negative start and then no hourly items
            // at all.
            var index = (WeatherManager.cachedWeather?.list?.size ?: 0) - 6
            // Forecast dt values are seconds, so the clock is divided by 1000 before comparing.
            val curTime = System.currentTimeMillis() / 1000
            // step back until reaching a forecast that is earlier than now
            while (index > 0 && index < (WeatherManager.cachedWeather?.list?.size
                    ?: 0) && (WeatherManager.cachedWeather?.list?.get(index)?.dt
                    ?: 0L) >= curTime
            ) {
                index--
            }
            // take at most six forecasts from there on
            while (index > -1 && index < (WeatherManager.cachedWeather?.list?.size
                    ?: 0) && list.size < 6
            ) {
                // With a 3-hour list where entry 10 is the last one before now, the first loop
                // steps down from 34 to 10 and this loop collects entries 10 to 15.
                WeatherManager.cachedWeather?.list?.get(index)?.also { list.add(it) }
                index++
            }
            // Each item shows the forecast hour, the temperature and an icon at the 20 dp size.
            for (i in list) {
                val itemRemoteViews = RemoteViews(context.packageName, R.layout.widget_weather_item_1)
                itemRemoteViews.setTextColor(R.id.tv_temp, textColor)
                itemRemoteViews.setTextColor(R.id.widget_time_hour, textColor)
                // Only the hour is formatted and ":00" is appended, so a forecast at 15:30 still
                // shows "15:00"; dt is multiplied by 1000 for Date.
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
            // ANDing with 0x88FFFFFF keeps the RGB bits and limits alpha to the bits of 0x88, so
            // an opaque color becomes about 53 % opaque.
            val alphaTextColor = textColor and 0x88ffffff.toInt()
            views.setInt(R.id.view_1, "setBackgroundColor", alphaTextColor)
            views.setInt(R.id.view_2, "setBackgroundColor", alphaTextColor)
            views.removeAllViews(R.id.weather_week)
            val locationClient = WeatherManager.locationClient
            val tempList = ArrayList<Weather>()
            // Today's date at 08:00:00 local time, the anchor for picking one forecast per day.
            val calendar = Calendar.getInstance().apply {
                set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 8, 0, 0)
            }
            // 8:00 of the next days, one day after another
            var nextDay = calendar.timeInMillis + 1000 * 60 * 60 * 24
            // Nothing is added to the daily list when there is no cached forecast.
            val weatherList = WeatherManager.cachedWeather?.list
            if (weatherList != null) {
                for (forecast in weatherList) {
                    // A forecast counts only if it lies within 10 minutes (600 s) of the current
                    // target; after a match the target moves on by one day.
                    if (abs(forecast.dt - nextDay / 1000) >= 60 * 10) continue
                    tempList.add(forecast)
                    // The size check comes after the add, so at most four daily entries are
                    // collected here.
                    if (tempList.size > 3) break
                    nextDay += 1000 * 60 * 60 * 24
                }
                // The last forecast of the list is appended when it falls on a different day of
                // the month than the last collected entry, or when nothing matched at all.
                if (weatherList.isNotEmpty()) {
                    val last = weatherList.last()
                    if (tempList.isNotEmpty()) {
                        val lastCalendar = Calendar.getInstance().apply {
                            timeInMillis = tempList.last().dt * 1000
                        }
                        // The calendar anchor is reused here to hold the last forecast's time.
                        calendar.timeInMillis = last.dt * 1000
                        if (lastCalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)) {
                            tempList.add(last)
                        }
                    } else {
                        tempList.add(last)
                    }
                }
            }
            // Each daily item shows the weekday, the condition and "min ~ max", with "--" when the
            // forecast has no condition.
            for (i in tempList) {
                val itemRemoteViews =
                    RemoteViews(context.packageName, R.layout.widget_weather_item_2)
                itemRemoteViews.setTextColor(R.id.tv_weekday, textColor)
                itemRemoteViews.setTextColor(R.id.tv_weather, textColor)
                itemRemoteViews.setTextColor(R.id.tv_weather_temp, textColor)
                // The weekday name uses the device's default locale.
                itemRemoteViews.setTextViewText(
                    R.id.tv_weekday,
                    SimpleDateFormat("EEEE").format(Date(i.dt * 1000))
                )
                itemRemoteViews.setTextViewText(
                    R.id.tv_weather, if (i.weather.isNullOrEmpty())
                        "--" else i.weather?.get(0)?.main ?: "--"
                )
                // The range text joins the formatted minimum and maximum with " ~ ".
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

    /**
     * Compact weather layout: current temperature and condition plus today's weekday and date,
     * each element with its own color from the getTextColor chain.
     */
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
        // The same current weather as draw12; formatting of a null temperature is left to
        // ControllerAdapter.
        views.setTextViewText(R.id.tv_temp, ControllerAdapter.formatTemperature(context, weatherResponse?.main?.temp))
        if ((weatherResponse?.weather?.size ?: -1) > 0) {
            views.setTextViewText(R.id.tv_weather, weatherResponse?.weather?.get(0)?.main ?: "--")
            // The icon is decoded at its original size (Int.MIN_VALUE is Glide's original-size
            // marker).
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

        // Weekday and date come from the device clock, not the forecast, and are only shown while
        // a current weather response exists; otherwise both read "--".
        if (weatherResponse != null) {
            // Truncating to whole seconds does not change the day and date text.
            val curTime = ((System.currentTimeMillis() / 1000) * 1000)
            views.setTextViewText(R.id.weather_week, SimpleDateFormat("EEEE").format(Date(curTime)))
            // "MMM d" with Locale.ENGLISH gives a three-letter English month and a day without
            // padding, whatever the device locale is.
            views.setTextViewText(
                R.id.tv_date,
                SimpleDateFormat("MMM d", Locale.ENGLISH).format(Date(curTime))
            )
        } else {
            views.setTextViewText(R.id.weather_week, "--")
            views.setTextViewText(R.id.tv_date, "--")
        }

        // The weekday size is only overridden when it is positive; otherwise the layout's size
        // stays.
        if ((weatherWeekday?.textSize ?: 0f) > 0f)
            views.setTextViewTextSize(
                R.id.weather_week,
                TypedValue.COMPLEX_UNIT_DIP, weatherWeekday?.textSize!!
            )
    }

    /**
     * App-link widget: each entry of appLinks is wired to the view at the same index in
     * viewIdList, with a broadcast to cls that opens the linked package or the main screen. Every
     * index must stay below the 19 entries of viewIdList.
     */
    private fun draw14(
        context: Context,
        views: RemoteViews,
        smallLevel: Int = 0,
        widgetId: Int = -1,
        cls: Class<*>?
    ) {
        // An empty link list or a missing receiver class ends the method before any view is
        // touched.
        if (appLinks.isNullOrEmpty() || cls == null) return
        // From layoutType 5 up only the click targets are set; no title and no link images are
        // drawn.
        if (layoutType >= 5) {
            appLinks?.forEachIndexed { index, pkgId ->
                val pkg = WidgetUtils.getLinkPackage(pkgId, context)
                // The view is picked by list position, not by link id.
                val viewId = viewIdList[index]
                val intent2 = Intent()
                intent2.setClass(context, cls)
                // The action depends on whether WidgetUtils.getLinkPackage resolved a package;
                // only then is EXTRA_PKG added.
                intent2.action = if (pkg != null) {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open.pkg"
                } else {
                    "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.main"
                }
                if (pkg != null) {
                    intent2.putExtra("EXTRA_PKG", pkg)
                }
                // The link id is the request code, so each distinct id keeps its own
                // PendingIntent. Two links with the same id share one, and FLAG_UPDATE_CURRENT
                // leaves it with the extras of the later link.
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
            // The title is drawn only when a title format exists, with its own color, text and dp
            // size.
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
            // Same wiring as the branch above, plus an image for each link.
            appLinks?.forEachIndexed { index, pkgId ->
                val pkg = WidgetUtils.getLinkPackage(pkgId, context)
                val viewId = viewIdList[index]

                // The file name is "link" + getSizeName(size) + "_" + (index + 1), with
                // "_<position>" added when position is above 0: the first link at position 2 ends
                // in "_1_2".
                draw14Img(views, context, viewId, WidgetUtils.run {
                    "link${getSizeName(size)}_${index + 1}".let {
                        if (position > 0) {
                            "${it}_$position"
                        } else it
                    }
                }, this, smallLevel)
                // Built only after the image is drawn, so a missing image still leaves a working
                // click target.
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

    /**
     * 1 gives START, 2 gives CENTER and every other value, including 0 and 3, gives END.
     */
    private fun getTextAlignmentHorizontalInt(textAlignment: Int): Int {
        if (textAlignment == 1) {
            return Gravity.START
        }
        return if (textAlignment != 2) Gravity.END else Gravity.CENTER
    }

    /**
     * Vertical version of the same mapping: 1 gives TOP, 2 CENTER, anything else BOTTOM.
     */
    private fun getTextAlignmentVerticalInt(textAlignment: Int): Int {
        if (textAlignment == 1) {
            return Gravity.TOP
        }
        return if (textAlignment != 2) Gravity.BOTTOM else Gravity.CENTER
    }

    // Picks the background drawable for the given opacity, in steps of ten percent.
    fun getAlphaBackgroundDrawableID(opacity: Float): Int {
        // The percentage is truncated, so float rounding can move a value into the bucket below:
        // 0.35 gives 35 and shape_widget_3_bg, while 0.29 gives 28 (0.29 × 100 is slightly under
        // 29) and shape_widget_2_bg.
        val value = (opacity * 100).toInt()
        // Only a value of 0 reaches the first drawable; 91 and above, values over 100 and negative
        // values all fall through to shape_widget_9_bg.
        if (0 <= value && value < 1) {
            return R.drawable.shape_widget_radius
        } else {
            return if (1 <= value && value < 11) {
                R.drawable.shape_widget_0_bg
            } else {
                if (11 <= value && value < 21) {
                    R.drawable.shape_widget_1_bg
                } else {
                    if (21 <= value && value < 31) {
                        R.drawable.shape_widget_2_bg
                    } else {
                        if (31 <= value && value < 41) {
                            R.drawable.shape_widget_3_bg
                        } else {
                            if (41 <= value && value < 51) {
                                R.drawable.shape_widget_4_bg
                            } else {
                                if (51 <= value && value < 61) {
                                    R.drawable.shape_widget_5_bg
                                } else {
                                    if (61 <= value && value < 71) {
                                        R.drawable.shape_widget_6_bg
                                    } else {
                                        if (71 <= value && value < 81) {
                                            R.drawable.shape_widget_7_bg
                                        } else {
                                            if (81 <= value && value < 91) {
                                                R.drawable.shape_widget_8_bg
                                            } else {
                                                R.drawable.shape_widget_9_bg
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Analog clock layout with centered day and date texts. Both texts use getTextColor without a
     * preferred format, so they share one color.
     */
    private fun draw3(context: Context, views: RemoteViews) {
        val textColor = getTextColor(context)
        // Analog clock images can only be set on the clock view from Android 12
        if (layoutType == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Each image is looked up separately; getClockImage returns null for files that are
            // missing or not regular files.
            val dotFile = getClockImage(context, "dot")
            val hourFile = getClockImage(context, "hour")
            val minuteFile = getClockImage(context, "minute")
            // A null path or an undecodable file leaves the bitmap null.
            val dotBitmap = BitmapFactory.decodeFile(dotFile?.absolutePath)
            val hourBitmap = BitmapFactory.decodeFile(hourFile?.absolutePath)
            val minuteBitmap = BitmapFactory.decodeFile(minuteFile?.absolutePath)
            // All three bitmaps must decode; otherwise the layout's default clock images stay.
            if (dotBitmap != null && minuteBitmap != null && hourBitmap != null) {
                // Here the dot image is set as the dial, unlike draw18, which has a separate dial
                // image.
                views.setIcon(2131427786, "setDial", Icon.createWithBitmap(dotBitmap))
                views.setIcon(2131427786, "setHourHand", Icon.createWithBitmap(hourBitmap))
                views.setIcon(2131427786, "setMinuteHand", Icon.createWithBitmap(minuteBitmap))
            }
        }
        // Day and date are set only when their formats exist, using the size getters that clamp
        // small values.
        if (day != null) {
            views.setTextColor(R.id.tvDayCenter, textColor)
            Companion.setFormat(views, R.id.tvDayCenter, "EEEE")
            views.setTextViewTextSize(R.id.tvDayCenter, 1, dayTextSize)
        }
        if (date != null) {
            views.setTextColor(R.id.tvDateCenter, textColor)
            Companion.setFormat(views, R.id.tvDateCenter, getDateFormat())
            views.setTextViewTextSize(R.id.tvDateCenter, 1, dateTextSize)
        }
    }

    /**
     * Countdown widget: a title, three countdown values and their labels. The view ids listed here
     * are fixed resource numbers; a non-empty diyColor gives every text the same color.
     */
    private fun draw9(context: Context, views: RemoteViews) {
        // Without diyColor each value view gets the remainDays color and each label view the days
        // color, and the title uses title.textColor.
        if (!diyColor.isBlank()) {
            val diyTextColor = getTextColorHaveDefalutValue(context, diyColor)
            views.setTextColor(2131429554, diyTextColor)
            views.setTextColor(R.id.tvDayCenter, diyTextColor)
            views.setTextColor(2131427873, diyTextColor)
            views.setTextColor(2131428167, diyTextColor)
            views.setTextColor(2131428168, diyTextColor)
            views.setTextColor(2131428868, diyTextColor)
            views.setTextColor(2131428869, diyTextColor)
        } else {
            // Both colors fall back to the getTextColor chain when their format or string is
            // missing.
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
        // A non-blank diyName replaces festivalName as the title.
        if (diyName != null && !diyName.isBlank()) {
            views.setTextViewText(2131429554, diyName)
        } else {
            views.setTextViewText(2131429554, festivalName)
        }
        // Defaults are 22 for the title, 45 for the values and 12 for the labels.
        val daysTextSize = days?.textSize ?: 12f
        val remainDaysTextSize = remainDays?.textSize ?: 45f
        views.setTextViewTextSize(2131429554, 1, title?.textSize ?: 22f)
        views.setTextViewTextSize(R.id.tvDayCenter, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131427873, 1, daysTextSize)
        views.setTextViewTextSize(2131428167, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131428168, 1, daysTextSize)
        views.setTextViewTextSize(2131428868, 1, remainDaysTextSize)
        views.setTextViewTextSize(2131428869, 1, daysTextSize)
        // getCountdownParts returns three parts from size, countDownType and countDownTime; first
        // goes to tvDayCenter and the other two to the other value views.
        val countdownParts = WidgetUtils.getCountdownParts(size, countDownType, countDownTime)
        views.setTextViewText(R.id.tvDayCenter, countdownParts.first)
        views.setTextViewText(2131428167, countdownParts.second)
        views.setTextViewText(2131428868, countdownParts.third)
    }

    /**
     * Types 1 and 3 show "MMMM dd" (full month name and two-digit day); type 4 shows "yyyy-MM-dd"
     * with a weekday strip and "dd/MM EEE" without one; every other type shows "dd/MM EEE".
     */
    private fun getDateFormat(): String {
        return when (type) {
            1, 3 -> "MMMM dd"
            // Only type 4 with a weekday strip uses the numeric year-month-day pattern.
            4 -> if (weekday == null) "dd/MM EEE" else "yyyy-MM-dd"
            else -> "dd/MM EEE"
        }
    }

    /**
     * A time size of 5 or less counts as unset and gives 28, 33 or 55 for sizes 1, 2 and larger.
     */
    private fun getTimeTextSize(): Float {
        if (time != null && time!!.textSize > 5) {
            val max = 12f.coerceAtLeast(time!!.textSize)
            // A set size is kept within 12..28 on size 1 and 12..55 on larger sizes: 40 at size 1
            // becomes 28 and 8 becomes 12.
            return if (size <= 1) max.coerceAtMost(28f) else max.coerceAtMost(55f)
        }
        return when (size) {
            1 -> 28f
            2 -> 33f
            else -> 55f
        }
    }

    /**
     * Uses the time format's own alignment when it is 1..3 and otherwise the widget's
     * textAlignment: a time alignment of 0 with textAlignment 2 picks tvTimeCenter.
     */
    private fun getCorrectTimeView(): Int {
        val time: Int
        time = if (this.time != null) {
            val timeAlignment = this.time!!.textAlignment
            // Values outside 1..3 are treated as unset rather than mapped to END.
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
        // Type 4 with a weekday strip at size 2 always uses the left date view, whatever the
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

    /**
     * Replaces the alpha byte and keeps RGB: alpha 0.5 and color 0xFF112233 give 0x7F112233.
     */
    fun combineAlphaWithColor(alpha: Float, color: Int): Int {
        var result = color
        try {
            val a = alphaConverInt((alpha))
            // Masking with 0x00FFFFFF removes the existing alpha before the new one is set.
            val rgb = 0x00ffffff and result // Bỏ đi kênh alpha
            result = rgb or (a shl 24)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Clock images come from the theme folder from position 0 up and from the widget folder at -1,
     * with names built by WidgetUtils.getClockImageName.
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
        // A directory with the same name counts as missing.
        return if (path.exists() && path.isFile) path else null
    }

    /**
     * Picks the charging image name while SystemEventReceiver.powerConnected is true and the
     * normal widget image name otherwise, then checks the file in the folder chosen by position.
     * The name changes whenever the charger state changes, so a redraw is needed to switch images.
     */
    private fun getBatteryBgFileContainCharge(context: Context): File? {
        return if (this.position > -1) {
            // powerConnected is read at draw time; the flag itself is kept elsewhere.
            val chargeFileName = if (SystemEventReceiver.powerConnected) {
                WidgetUtils.getChargeImageName(this.size, this.position, this.isGif)
            } else {
                WidgetUtils.getWidgetImageFileName(this.size, this.type, this.position, this.layoutType, this.isGif)
            }
            val fileTheme = WallpaperStorage.getThemeFile(context, this.key, chargeFileName)
            if (fileTheme.exists() && fileTheme.isFile) fileTheme else null
        } else {
            val chargeFileName = if (SystemEventReceiver.powerConnected) {
                WidgetUtils.getChargeImageName(this.size, this.position, this.isGif)
            } else {
                WidgetUtils.getWidgetImageFileName(this.size, this.type, this.position, this.layoutType, this.isGif)
            }
            val fileSystem = WallpaperStorage.getWidgetFile(context, this.key, chargeFileName)
            if (fileSystem.exists() && fileSystem.isFile) fileSystem else null
        }
    }

    /**
     * batteryType is part of the file name; draw5 passes the current percentage, so a separate
     * image can exist for each level.
     */
    private fun getBatteryBgFile(context: Context, batteryType: Int): File? {
        return if (this.position > -1) {
            val themeFile = WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getWidgetImageName(this.size, this.type, batteryType, this.position))
            if (themeFile.exists() && themeFile.isFile) themeFile else null
        } else {
            val widgetFile = WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getWidgetImageName(this.size, this.type, batteryType, this.position))
            if (widgetFile.exists() && widgetFile.isFile) widgetFile else null
        }

    }

    /**
     * Both the theme and widget branches use the same name from getClockLargeImageName; isSmall is
     * passed into that name.
     */
    private fun getClockMixBatteryClockFile(context: Context, chargeStr: String, isSmall: Boolean): File? {
        return if (this.position > -1) {
            val themeFile = WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getClockLargeImageName(this.position, chargeStr, isSmall))
            if (themeFile.exists() && themeFile.isFile) themeFile else null
        } else {
            val widgetFile = WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getClockLargeImageName(this.position, chargeStr, isSmall))
            if (widgetFile.exists() && widgetFile.isFile) widgetFile else null
        }
    }

    /**
     * Maps a condition text to one icon name by case-insensitive substring checks in order:
     * "Thunderstorm" gives image_thunder, "Drizzle" and "Rain" both give image_rain, and a text
     * matching none of the seven, such as "Mist", gives null.
     */
    private fun getWeatherFile(context: Context, weatherStr: String): File? {
        var weatherFileName: String? = null
        // The suffix is added only for positions above 0: position 3 gives "image_rain_3.png",
        // while position 0 uses the theme folder without a suffix.
        val fileIndexStr = if (this.position > 0) "_" + this.position else ""
        when {
            // Order matters because the first match wins; a text containing both "Rain" and "Snow"
            // gives the rain icon.
            weatherStr.contains("Thunderstorm", true) -> weatherFileName = "image_thunder" + fileIndexStr + ".png"
            weatherStr.contains("Drizzle", true) -> weatherFileName = "image_rain" + fileIndexStr + ".png"
            weatherStr.contains("Rain", true) -> weatherFileName = "image_rain" + fileIndexStr + ".png"
            weatherStr.contains("Snow", true) -> weatherFileName = "image_snow" + fileIndexStr + ".png"
            weatherStr.contains("Atmosphere", true) -> weatherFileName = "image_wind" + fileIndexStr + ".png"
            weatherStr.contains("Clear", true) -> weatherFileName = "image_sun" + fileIndexStr + ".png"
            weatherStr.contains("Clouds", true) -> weatherFileName = "image_cloud" + fileIndexStr + ".png"
        }

        // No matching keyword means no icon; callers then leave the image view unchanged.
        if (weatherFileName == null) return null

        // Folder choice follows the same position rule as the other asset lookups.
        val weatherBitmapFile = if (this.position > -1) {
            WallpaperStorage.getThemeFile(context, this.key, weatherFileName)
        } else {
            WallpaperStorage.getWidgetFile(context, this.key, weatherFileName)
        }

        return if (weatherBitmapFile.exists() && weatherBitmapFile.isFile) weatherBitmapFile else null
    }

    /**
     * The control image name comes from WidgetUtils.getPlayerImageName with size, type and
     * position; a missing file gives null.
     */
    private fun getMusicControlFile(context: Context): File? {
        val path =
            if (this.position > -1) WallpaperStorage.getThemeFile(context, this.key, WidgetUtils.getPlayerImageName(this.size, this.type, this.position)) else WallpaperStorage.getWidgetFile(context, this.key, WidgetUtils.getPlayerImageName(this.size, this.type, this.position))
        return if (path.exists() && path.isFile) path else null
    }

    /**
     * The size parameter is the smallLevel and shadows the widget size, which is read as this.size
     * for the target dimensions. When both path and bitmap are given the path wins; when neither
     * is, nothing happens.
     */
    private fun drawImageView(context: Context, views: RemoteViews, size: Int, id: Int, path: File? = null, bitmap: Bitmap? = null, colorFilter: Int? = null) {
        if (path != null || bitmap != null) {
            var w = Target.SIZE_ORIGINAL
            var h = Target.SIZE_ORIGINAL
            // smallLevel 2 at widget size 2 decodes to 318 × 150; smallLevel 0 keeps the original
            // size.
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
                // Glide loads either the File or the in-memory Bitmap through the same request.
                var bmp: Bitmap? = Glide.with(context).asBitmap().load((path ?: bitmap) as Any).submit(w, h).get()!!
                bmp = bmp?.copy(Bitmap.Config.ARGB_8888, true)
                views.setImageViewBitmap(id, bmp)
                // The color filter is applied after the bitmap is set and only when one is passed.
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

    /**
     * Shows the number with a percent sign; at 20 % or below the text turns red whatever
     * battery.textColor says, still with battery.alpha applied.
     */
    private fun setBatteryNumber(context: Context, id: Int, views: RemoteViews, batteryNumber: Int) {
        // 20 counts as low, 21 does not.
        val isLowBattery = batteryNumber <= 20
        views.setTextViewText(id, batteryNumber.toString() + "%")
        views.setTextViewTextSize(id, 1, if (this.battery != null) this.battery!!.textSize else 48.toFloat())
        if (isLowBattery) {
            views.setTextColor(id, combineAlphaWithColor(if (this.battery != null) this.battery!!.alpha else 1F, getTextColorHaveDefalutValue(context, "#FF0000")))
        } else {
            views.setTextColor(id, combineAlphaWithColor(if (this.battery != null) this.battery!!.alpha else 1F, getTextColorHaveDefalutValue(context, if (this.battery != null) this.battery!!.textColor else null)))
        }
    }

    /**
     * Draws the text clock layouts of types 1 and 4. Type 1 with layoutType 1 to 6 has its own
     * branch each; type 4 and other type 1 layouts use the alignment-based time, day, date and
     * weekday views.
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
            // The whole content container follows the time alignment: 1 START, 2 CENTER, anything
            // else END.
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

            // Both halves of the clock use time.textSize in dp, 48 by default.
            view .setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view .setTextViewTextSize(R.id.txt_time_minutes_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 48f)
            view.setTextColor(R.id.txt_time_hours_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))
            view.setTextColor(R.id.txt_time_minutes_medium, combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor)))

            // A size 2 widget with centered time collapses into one "HH:mm" view; other alignments
            // keep two views.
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
            // "MMM d" gives a short month name and an unpadded day.
            setFormat(view, R.id.txt_date_tiny, "MMM d")
            //text size
            view .setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, date?.textSize ?: 14f)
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

            // In this layout size 2 always collapses into one "HH:mm" view, whatever the
            // alignment.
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
            // This layout shows the full month name with a two-digit day.
            setFormat(view, R.id.txt_date_tiny, "MMMM dd")
            //text size
            view .setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, date?.textSize ?: 14f)
            view.setTextColor(R.id.txt_date_tiny, combineAlphaWithColor(date?.alpha ?: 1f, getTextColorHaveDefalutValue(context, date?.textColor)))

            // Set battery
            val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(ACTION_BATTERY_CHANGED))
            // Same sticky-broadcast read as the other battery widgets; a missing broadcast gives
            // -1 / -1 and shows 100.
            val level: Int = batteryStatus?.getIntExtra(EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(EXTRA_SCALE, -1) ?: -1

            // The number is shown without a percent sign here.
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

            // Exactly one of the three clock containers is shown; sizes above 2 use the medium one
            // and mark it as large.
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

            // 48 dp is the default; on the large container a size of 120 is lowered to 105.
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
            // Size 2 uses the vertical container with top or bottom gravity from textAlignment;
            // all other sizes use the horizontal container with start or end gravity.
            var containerId = R.id.layout_time_horizontal
            view.setViewVisibility(R.id.layout_time_horizontal, View.GONE)
            view.setViewVisibility(R.id.layout_time_vertical, View.GONE)
            val gravity: Int
            val timeTextId: Int
            // Both containers are hidden first so only the chosen one stays visible.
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
            // Calendar layout: time, month and a one-week calendar on a tinted rounded background
            // whose drawable is picked by other.alpha.
            view.setViewVisibility(R.id.txt_time_hours_medium, View.VISIBLE)
            val backgroundColor = getTextColorHaveDefalutValue(context, other?.backgroundColor)
            // other.alpha 0.35 gives shape_widget_3_bg, which is tinted with
            // other.backgroundColor.
            val backgroundDrawableId = getAlphaBackgroundDrawableID(other?.alpha ?: 1f)
            val timeColor = combineAlphaWithColor(time?.alpha ?: 1f, getTextColorHaveDefalutValue(context, time?.textColor))
            // Only size 3 uses the big cell layouts.
            val isNotLarge = size != 3
            val headerCellLayout = if (isNotLarge) R.layout.item_calendar_header_cell else R.layout.item_calendar_header_cell_big
            val dayCellLayout = if (isNotLarge) R.layout.item_calendar_day else R.layout.item_calendar_day_big
            val todayCellLayout = if (isNotLarge) R.layout.item_calendar_day_selected else R.layout.item_calendar_day_selected_big

            // Size 1 shows only time and date with their backgrounds; there is no calendar.
            if (size == 1) {
                view.setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                view.setTextColor(R.id.txt_time_hours_medium, timeColor)
                setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
                view.setViewVisibility(R.id.txt_date_tiny, View.VISIBLE)
                // "MM/dd EEE" gives a numeric month and day followed by a short weekday.
                setFormat(view, R.id.txt_date_tiny, "MM/dd EEE")
                view.setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                view.setTextColor(R.id.txt_date_tiny, timeColor)
                view.setImageViewResource(R.id.img_time_background, backgroundDrawableId)
                view.setInt(R.id.img_time_background, "setColorFilter", backgroundColor)
                view.setImageViewResource(R.id.img_date_background, backgroundDrawableId)
                view.setInt(R.id.img_date_background, "setColorFilter", backgroundColor)
            } else {
                // The calendar is rebuilt on every draw, so its old rows are removed first.
                view.removeAllViews(R.id.layout_calendar)
                view.setViewVisibility(R.id.txt_month, View.VISIBLE)
                setFormat(view, R.id.txt_month, "MMM")
                view.setImageViewResource(R.id.img_month_background, backgroundDrawableId)
                view.setInt(R.id.img_month_background, "setColorFilter", backgroundColor)
                if (size == 2) {
                    view.setTextViewTextSize(R.id.txt_time_hours_medium, TypedValue.COMPLEX_UNIT_DIP, time?.textSize ?: 21f)
                    view.setTextColor(R.id.txt_time_hours_medium, timeColor)
                    setFormat(view, R.id.txt_time_hours_medium, "HH:mm")
                    // At size 2 the month text uses the tinted background color with other.alpha;
                    // size 3 uses the month format's own color and size.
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
                // Locale.US names indexed 1..7 run Sunday to Saturday (index 0 is empty), so the
                // header always starts on Sunday with English initials.
                val shortWeekdays = DateFormatSymbols.getInstance(Locale.US).shortWeekdays
                val calendarColor = getTextColorHaveDefalutValue(context, calendar?.textColor)
                headerRow.setViewVisibility(R.id.img_background, View.VISIBLE)
                headerRow.setImageViewResource(R.id.img_background, backgroundDrawableId)
                headerRow.setInt(R.id.img_background, "setColorFilter", backgroundColor)
                for (i in 1..7) {
                    val headerCell = RemoteViews(context.packageName, headerCellLayout)
                    // Only the first letter is shown, so Tuesday and Thursday both appear as "T".
                    headerCell.setTextViewText(android.R.id.text1, shortWeekdays[i].subSequence(0, 1))
                    headerCell.setTextColor(android.R.id.text1, calendarColor)
                    headerRow.addView(R.id.layout_week_row, headerCell)
                }
                view.addView(R.id.layout_calendar, headerRow)

                // Row with the days of the current week, starting on Sunday
                val currentWeek = Calendar.getInstance()
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                val today = currentWeek.get(Calendar.DAY_OF_WEEK)
                // Steps back to this week's Sunday: on a Wednesday (4) it goes back three days,
                // and on a Sunday it stays.
                currentWeek.add(Calendar.DAY_OF_MONTH, -(if (today == 1) 0 else today - 1))
                val dayRow = RemoteViews(context.packageName, R.layout.item_calendar_day_row)
                for (i in 1 until 8) {
                    val dayOfWeek = currentWeek.get(Calendar.DAY_OF_WEEK)
                    val dayOfMonth = currentWeek.get(Calendar.DAY_OF_MONTH).toString()
                    val dayColor: Int
                    val cellLayout: Int
                    val isToday: Boolean
                    // Earlier days of the week are drawn at 60 % opacity, today is highlighted,
                    // and later days use the full calendar color.
                    if (dayOfWeek < today) {
                        dayColor = combineAlphaWithColor(0.6f, calendarColor)
                        cellLayout = dayCellLayout
                        isToday = false
                    } else if (dayOfWeek == today) {
                        // Today's number uses the inverse of the time color so it stands out on a
                        // cell tinted with the time color.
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
                        // The highlight cell is tinted with the time color without the time alpha.
                        dayCell.setInt(R.id.img_background, "setColorFilter", getTextColorHaveDefalutValue(context, time?.textColor))
                    } else {
                        dayCell.setTextViewText(android.R.id.text1, dayOfMonth)
                        dayCell.setTextColor(android.R.id.text1, dayColor)
                    }
                    dayRow.addView(R.id.layout_week_row, dayCell)
                    // Moving one day at a time crosses month ends correctly, so a week from the
                    // 29th shows 29, 30, 1, 2 and so on.
                    currentWeek.add(Calendar.DAY_OF_MONTH, 1)
                }
                view.addView(R.id.layout_calendar, dayRow)
            }
        } else if (type == 1 && layoutType == 6) {
            // Compact date layout: time, weekday, month and date texts on pill backgrounds picked
            // by other.alpha.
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
            // Size 1 shows month and weekday pills; larger sizes show "MM/dd" instead, and only
            // size 2 gets a time background.
            if (size == 1) {
                setFormat(view, R.id.txt_month, "MMM")
                view.setTextViewTextSize(R.id.txt_month, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 12f)
                view.setTextColor(R.id.txt_month, monthColor)
                view.setImageViewResource(R.id.img_month_background, backgroundDrawableId)
                view.setInt(R.id.img_month_background, "setColorFilter", backgroundColor)
                view.setImageViewResource(R.id.img_weekday_background, backgroundDrawableId)
                view.setInt(R.id.img_weekday_background, "setColorFilter", backgroundColor)
            } else {
                // The date text uses the month format's color and size.
                setFormat(view, R.id.txt_date_tiny, "MM/dd")
                view.setTextViewTextSize(R.id.txt_date_tiny, TypedValue.COMPLEX_UNIT_DIP, month?.textSize ?: 12f)
                view.setTextColor(R.id.txt_date_tiny, monthColor)
                if (size == 2) {
                    view.setImageViewResource(R.id.img_time_background, backgroundDrawableId)
                    view.setInt(R.id.img_time_background, "setColorFilter", backgroundColor)
                }
            }
        } else {
            // Default branch: each element that is set is shown in the view chosen by its
            // alignment, with colors from getTextColor preferring that element.
            if (time != null) {
                view.setViewVisibility(getCorrectTimeView(), View.VISIBLE)
                view.setTextColor(getCorrectTimeView(), getTextColor(context, time))
                // This branch follows the device's 12/24-hour setting, unlike the other branches,
                // which always use "HH".
                val timeFormat = if (!DateFormat.is24HourFormat(context)) "hh:mm a" else "HH:mm"
                setFormat(view, getCorrectTimeView(), timeFormat)
                view.setTextViewTextSize(getCorrectTimeView(), TypedValue.COMPLEX_UNIT_DIP, getTimeTextSize())
            }
            if (day != null) {
                view.setViewVisibility(getCorrectDayView(), View.VISIBLE)
                view.setTextColor(getCorrectDayView(), getTextColor(context, day))
                setFormat(view, getCorrectDayView(), "EEEE")
                view.setTextViewTextSize(getCorrectDayView(), TypedValue.COMPLEX_UNIT_DIP, dayTextSize)
            }
            if (date != null) {
                view.setViewVisibility(getCorrectDateView(), View.VISIBLE)
                view.setTextColor(getCorrectDateView(), getTextColor(context, date))
                setFormat(view, getCorrectDateView(), getDateFormat())
                view.setTextViewTextSize(getCorrectDateView(), TypedValue.COMPLEX_UNIT_DIP, dateTextSize)
            }
            // Weekday strip: seven items from Sunday to Saturday, today in the selected color and
            // on an optional rounded background.
            if (weekday != null) {
                val selectedTextColor = getWeekDaySelectedTextColor(context)
                val unselectedTextColor = getWeekDayUnselectedTextColor(context)
                val selectedBgColor = getWeekDaySelectedBgColor(context)
                // The row is cleared because items are appended on each draw.
                view.removeAllViews(R.id.layout_week_row)
                val itemLayout = if (size != 3) R.layout.item_week_day else R.layout.item_week_day_big
                // Size 1 uses English initials; larger sizes use the device locale's short names.
                val weekdayNames = if (size == 1) DateFormatSymbols.getInstance(Locale.US).shortWeekdays
                        else DateFormatSymbols.getInstance().shortWeekdays
                // today uses the same 1 = Sunday to 7 = Saturday scale as the loop index.
                val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                for (i in 1..7) {
                    val item = RemoteViews(context.packageName, itemLayout)
                    item.setTextViewText(R.id.txt_week_day_item, if (size == 1) weekdayNames[i].subSequence(0, 1) else weekdayNames[i])
                    // The highlight is drawn only when getWeekDaySelectedBgColor returns a
                    // non-zero color.
                    if (today == i) {
                        item.setTextColor(R.id.txt_week_day_item, selectedTextColor)
                        if (selectedBgColor != 0) {
                            // Rounded background drawn behind the current weekday
                            val width = size * 20 + 30
                            // The bitmap is size × 20 + 30 px wide and 50 px high with 10 px
                            // corners: size 1 gives 50 × 50, size 3 gives 90 × 50.
                            val bitmap: Bitmap? = try {
                                val background = Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(background)
                                val paint = Paint()
                                val rect = Rect(0, 0, width, 50)
                                val rectF = RectF(rect)
                                val radius = 10f
                                paint.isAntiAlias = true
                                // The canvas is cleared to transparent before the rounded
                                // rectangle is painted, so the corners stay see-through.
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
     * Battery widget with three variants: per-level background images (layoutType 0),
     * charging-aware images with a title (layoutType 2), or an animated GIF background in a
     * flipper (any other layoutType).
     */
    fun draw5(context: Context, views: RemoteViews, smallLevel: Int) {
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            context.registerReceiver(null, ifilter)
        }
        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val battery = ((level.toFloat() / scale) * 100).toInt()
        // The number view is filled for every variant; layoutType 2 later fills a size-specific
        // number view as well.
        setBatteryNumber(context, R.id.battery_number, views, battery)
        // layoutType 0 aligns the number with padding and gravity from battery and textAlignment.
        if (layoutType == 0) {
            // bg is replaced on the object itself, so the per-level image stays as bg after this
            // call; drawBg then paints it.
            this.bg = getBatteryBgFile(context, battery)
            this.drawBg(context, views, smallLevel)

            // The bottom padding comes from battery.intCommonField, 20 dp by default.
            val padding: Int = WidgetUtils.getDimensPixel(context, 1, this.battery?.intCommonField ?: 20).toInt()
            var bgWidth: Int = WidgetUtils.getDimensPixel(context, 1, this.battery?.padding ?: 0).toInt()
            // An unset or zero battery.padding uses size defaults of 16, 20 and 60 dp for sizes 1,
            // 2 and larger.
            var noAdjust: Boolean = bgWidth <= 0
            when (size) {
                1 -> {
                    bgWidth = if (noAdjust) WidgetUtils.getDimensPixel(context, 1, 16).toInt() else bgWidth
                    // Size 1 pads both sides equally and aligns with start or end gravity.
                    views.setViewPadding(R.id.battery_layout, bgWidth, 0, bgWidth, padding) // 设置内边距
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentHorizontalInt(textAlignment)) // 设置内部位置
                }
                2 -> {
                    bgWidth = if (noAdjust) WidgetUtils.getDimensPixel(context, 1, 20).toInt() else bgWidth
                    views.setViewPadding(R.id.battery_layout, 0, padding, bgWidth, padding) // 设置内边距
                    // Size 2 aligns vertically from textAlignment and always centers horizontally.
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentVerticalInt(textAlignment) or Gravity.CENTER_HORIZONTAL) // 设置内部位置
                }
                else -> {
                    bgWidth = if (noAdjust) WidgetUtils.getDimensPixel(context, 1, 60).toInt() else bgWidth
                    views.setViewPadding(R.id.battery_layout, bgWidth, 0, bgWidth, padding) // 设置内边距
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentHorizontalInt(textAlignment)) // 设置内部位置
                }
            }
        } else if (layoutType == 2) {
            // The image switches with the charger state, as chosen in
            // getBatteryBgFileContainCharge.
            this.bg = getBatteryBgFileContainCharge(context)
            this.drawBg(context, views, smallLevel)

            val titleId: Int
            val batteryId: Int
            // Exactly one of the three size containers is shown, and its title and number ids are
            // used below.
            when (size) {
                1 -> {
                    titleId = R.id.title_small
                    batteryId = R.id.battery_number_small
                    views.setViewVisibility(R.id.layout_size_large, View.GONE)
                    views.setViewVisibility(R.id.layout_size_small, View.VISIBLE)
                    views.setViewVisibility(R.id.layout_size_medium, View.GONE)
                }
                2 -> {
                    titleId = R.id.tv1
                    batteryId = R.id.battery_number_medium
                    views.setViewVisibility(R.id.layout_size_large, View.GONE)
                    views.setViewVisibility(R.id.layout_size_small, View.GONE)
                    views.setViewVisibility(R.id.layout_size_medium, View.VISIBLE)
                }
                else -> {
                    titleId = R.id.title_large
                    batteryId = R.id.battery_number_large
                    views.setViewVisibility(R.id.layout_size_large, View.VISIBLE)
                    views.setViewVisibility(R.id.layout_size_small, View.GONE)
                    views.setViewVisibility(R.id.layout_size_medium, View.GONE)
                }
            }
            // The size-specific number also turns red at 20 % or below.
            setBatteryNumber(context, batteryId, views, battery)
            // 设置标题
            views.setTextViewTextSize(titleId, TypedValue.COMPLEX_UNIT_DIP, title?.textSize ?: 48.0f)
            views.setTextViewText(titleId, title?.content ?: "")
            // The title color is title.textColor with title.alpha; the defaults are 48 dp and an
            // empty title.
            val nearWhiteColor = combineAlphaWithColor(
                title?.alpha ?: 1.0f,
                getTextColorHaveDefalutValue(
                    context,
                    title?.textColor
                )
            )
            views.setTextColor(titleId, nearWhiteColor)
        } else {
            // GIF variant: the same sampling and frame-skipping scheme as drawGifBg, drawn into
            // R.id.flipper.
            try {
                if (bg == null)
                    return
                if (bg?.exists() != true)
                    return
                views.removeAllViews(R.id.flipper)
                // Size 1 allows 300 px before sampling starts; other sizes allow 600.
                val maxSize = if (size == 1) 300 else 600
                val charSequence = ByteBufferUtil.fromFile(bg!!)
                val gifDecoder = GifHeaderParser()
                gifDecoder.setData(charSequence)
                val header = gifDecoder.parseHeader()
                if (header.width <= 0) {
                    gifDecoder.clear()
                    return
                }
                // Doubled until the sampled width fits: a width of 1400 with a limit of 600 gives
                // 1, 2 and then 4.
                var gifSize = 1
                while (header.width / gifSize > maxSize) {
                    gifSize *= 2
                }
                // smallLevel 1 doubles the sample again, smallLevel 2 multiplies it by four.
                if (smallLevel >= 1)
                    gifSize *= (smallLevel * 2)
                val gifHelper = StandardGifDecoder(
                    GifBitmapProvider(
                        Glide.get(context).bitmapPool,
                        null
                    ), header, charSequence, gifSize
                )
                var delay: Int = gifHelper.getDelay(0)
                delay = if (delay >= 100) delay else 100
                setFlipInterval(views, R.id.flipper, delay)
                gifHelper.advance()
                var bmp: Bitmap? = gifHelper.nextFrame
                val coun = gifHelper.frameCount
                // 30 frames give a step of 2, so frames 0, 2, 4 … 22 are shown; 12 or fewer frames
                // are shown one by one.
                val every = if (coun > 12) coun / 12 else 1
                var currentFrame = 0
                while (bmp != null) {
                    val childRemoteViews = RemoteViews(
                        context.packageName,
                        R.layout.u_widget_item
                    )
                    childRemoteViews.setImageViewBitmap(
                        R.id.image, WallpaperStorage.roundCorners(
                            bmp, if (smallLevel > 0) WidgetDimens.paddingVertical / (smallLevel * 2) else
                                WidgetDimens.paddingVertical
                        )
                    )
                    views.addView(R.id.flipper, childRemoteViews)
                    currentFrame++
                    if (currentFrame == gifHelper.frameCount || currentFrame >= 12)
                        break
                    // The frame read by the last advance of each step is the one drawn next; a
                    // null frame ends the outer loop.
                    for (i in 0 until every) {
                        gifHelper.advance()
                        bmp = gifHelper.nextFrame
                    }
                }
                gifHelper.clear()
                gifDecoder.clear()
            } catch (t: Throwable) {
                CrashReporter.getInstance().recordException(t)
                t.printStackTrace()
                val bundle = Bundle()
                bundle.putString("key", key)
                bundle.putString("type", t.toString())
                AdEventReporter.logEvent(bundle, "Android_Err")
            }
        }
    }

    /**
     * App shortcut: shows an app name and icon from picList and points the caller's click intent
     * at that package. Fewer than three entries leave the views and the intent unchanged.
     */
    fun draw666(context: Context, views: RemoteViews, smallLevel: Int, intentClick: Intent) {
        // Indices 0, 1 and 2 hold the package name, the app name and the icon file path.
        if (picList.isNullOrEmpty() || picList!!.size < 3) return
        val packageName = picList!![0]
        val appName = picList!![1]
        val iconPath = picList!![2]

        views.setTextViewText(R.id.widget_title, appName)
        // For one device manufacturer the title may wrap to two lines; all other devices keep the
        // layout's line limit.
        if (Build.MANUFACTURER.equals(
                "samsung",
                true
            )
        ) {
            views.setInt(R.id.widget_title, "setMaxLines", 2)
        }
        // The icon is decoded from the path first and Glide then works on the in-memory bitmap, so
        // disk caching is turned off.
        val iconBmp = BitmapFactory.decodeFile(iconPath)
        // 150 / smallLevel px: smallLevel 2 gives 75; smallLevel 0 decodes at the original size.
        val imgSize = if (smallLevel > 0) 150 / smallLevel else Int.MIN_VALUE
        try {
            val requestBuilder = Glide.with(context).asBitmap().load(iconBmp)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCorners(WidgetDimens.paddingHorizontal))
            val bitmap = requestBuilder.submit(
                imgSize, imgSize
            ).get()
            views.setImageViewBitmap(
                R.id.widget_icon, bitmap.copy(Bitmap.Config.ARGB_8888, true)
            )
            // The click action and package extra are set on the caller's intent only after the
            // icon loads; if it fails, the intent is left as it was.
            intentClick.action = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open1.pkg"
            intentClick.putExtra("EXTRA_PKG", packageName)
        } catch (t: Throwable) {
            CrashReporter.getInstance().recordException(t)
            t.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", t.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }
    }

    /**
     * Pet widget driven by database state. The key is split on "__" and needs at least four parts,
     * of which part 1 is the user id and part 2 the status id. Rows are read through PetRepository
     * and Room; the hatch or needs state decides which animated pet image is shown, and the style
     * and background images for the size are drawn last. Reading it can write status, user info
     * and notifications as side effects.
     */
    suspend fun draw900(context: Context, views: RemoteViews, smallLevel: Int) {
        // "a__u1__s7__x" gives userId "u1" and statusId "s7".
        val keys = key.split("__")
        if (keys.size < 4) {
            return
        }
        val userId = keys[1]
        val statusId = keys[2]
        // Both containers are cleared before anything is known, so a widget whose rows are missing
        // ends up empty.
        views.removeAllViews(id.middleContainer)
        views.removeAllViews(id.bigContainer)
        // Each query returns a list, and only the first entry of each is used below.
        val userInfos = PetRepository.queryPetUserInfos(userId)
        val petStatuses = PetRepository.queryPetStatuses(arrayListOf(statusId))

        // neu ko co user info thi return
        if (petStatuses.isEmpty() || userInfos.isEmpty()) {
            return
        }

        // Both lists were checked as non-empty just above, so first() cannot throw here.
        val petStatus = petStatuses.first()
        val userInfo = userInfos.first()
        val petType = petStatus.petType
        val petDao = PetRepository.petDao
        // The result is cast to a list of PetEntity; an empty list ends the draw with the
        // containers already cleared.
        val pets: List<PetEntity> = performSuspending(petDao.database, true, true, RewardsTask(petType, petDao, 4)) as List<PetEntity>
        if (pets.isEmpty()) {
            return
        }

        val pet = pets.first()
        var widgetStyleKey = ""
        var widgetBgKey = ""
        var styleResource = 0
        var containerResource = 0
        // Size 1 and 2 share the middle container, size 3 uses the big one; each size has its own
        // style key, background key and style view. Any other size leaves the keys empty and the
        // resources at 0.
        when (size) {
            1 -> {
                containerResource = id.middleContainer
                views.setViewVisibility(id.middleContainer, View.VISIBLE)
                views.setViewVisibility(id.bigContainer, View.GONE)
                widgetStyleKey = petStatus.smallWidgetStyle
                widgetBgKey = petStatus.smallWidgetBackground
                styleResource = id.profileSmall
            }

            2 -> {
                containerResource = id.middleContainer
                views.setViewVisibility(id.middleContainer, View.VISIBLE)
                views.setViewVisibility(id.bigContainer, View.GONE)
                widgetStyleKey = petStatus.mediumWidgetStyle
                widgetBgKey = petStatus.mediumWidgetBackground
                styleResource = id.profileMedium
            }

            3 -> {
                containerResource = id.bigContainer
                views.setViewVisibility(id.middleContainer, View.GONE)
                views.setViewVisibility(id.bigContainer, View.VISIBLE)
                widgetStyleKey = petStatus.largeWidgetStyle
                widgetBgKey = petStatus.largeWidgetBackground
                styleResource = id.profileLarge
            }

            else -> {}
        }
        val styleKeys = arrayListOf(widgetStyleKey)
        val styleDao = PetRepository.petDao
        val styleBuilder = StringBuilder()
        // Builds "SELECT * FROM petWidgetStyle Where [key] in (?)" with one placeholder per key;
        // [key] is bracketed because key is an SQL keyword.
        styleBuilder.append(
            "\n" +
                "        SELECT *\n" +
                "        FROM petWidgetStyle\n" +
                "        Where [key] in ("
        )
        // appendPlaceholders writes one "?" per key, comma-separated; with the single key here the
        // clause is "(?)".
        appendPlaceholders(styleBuilder, styleKeys.size)
        val styleSql = styleBuilder.append(")").append("\n").append("        ").toString()
        val petWidgetStyles: List<PetWidgetStyleEntity> =
            performSuspending(styleDao.database, true, true, KeyListQuery(3, styleSql, styleKeys)) as List<PetWidgetStyleEntity>
        var imageShow = ""
        var imageBg = ""
        val bgKeys = arrayListOf(widgetBgKey)
        val bgDao = PetRepository.petDao
        val bgBuilder = StringBuilder()
        bgBuilder.append(
            "\n" +
                "        SELECT *\n" +
                "        FROM petWidgetBackground\n" +
                "        Where [key] in ("
        )
        appendPlaceholders(bgBuilder, bgKeys.size)
        val bgSql = bgBuilder.append(")").append("\n").append("        ").toString()
        val petBackgroundImages: List<PetWidgetBackgroundEntity> =
            performSuspending(bgDao.database, true, true, KeyListQuery(4, bgSql, bgKeys)) as List<PetWidgetBackgroundEntity>
        var updateStatus = false
        // The first time the widget is installed on an egg that has not hatched, the flag is set
        // and one day is added to reducedTime, which shortens the remaining hatch time by a day.
        if (petStatus.installWidget == 0 && petStatus.incubationSuccessful == 0) {
            updateStatus = true
            petStatus.installWidget = 1
            petStatus.reducedTime += 1000 * 60 * 60 * 24
        }

        // reward
        if (petStatus.widgetGift == 0) {
            // The widget gift flag is set once; later draws see 1 and skip it.
            petStatus.widgetGift = 1
            updateStatus = true
        }

        // Both changes are saved in a single write, and only when one of them happened.
        if (updateStatus) {
            PetRepository.savePetStatus(petStatus)
        }

        val petImageFile: File?
        val maxWidthPx = if (size == 3) {
            600
        } else {
            300
        }

        // Until hatching, the remaining time is one day minus the time since petStatus.id (read as
        // a start time in milliseconds) minus reducedTime.
        if (petStatus.incubationSuccessful == 0) {
            // With 10 hours elapsed and no reduction, 24 − 10 = 14 hours remain; with the one-day
            // install bonus, 24 − 10 − 24 = −10 hours, which counts as hatched.
            val timeProcessing =
                1000 * 60 * 60 * 24 - (System.currentTimeMillis() - petStatus.id.toLong()) - petStatus.reducedTime
            // When the time is up, the style view is shown, the hatched image is used and a
            // notification is posted; this happens on every draw that reaches this branch while
            // incubationSuccessful is still 0.
            if (timeProcessing <= 0) {
                views.setViewVisibility(styleResource, View.VISIBLE)
                petImageFile = Navigator.getPetImageFile(context, pet.level == 0, true)
                val title = context.resources.getString(R.string.incubation_completed)
                val content = context.resources.getString(R.string.pet_hatching_completed)
                Navigator.notifyPet(context, title, R.drawable.ic_egg, content)
            } else {
                // chưa ấp xong (không cần hiển thị widget style)
                views.setViewVisibility(styleResource, View.GONE)
                // While hatching, the style view is hidden and the egg image is shown.
                petImageFile = Navigator.getPetImageFile(context, pet.level == 0, false)
            }
        } else {
            // tính toán trạng thái
            views.setViewVisibility(styleResource, View.GONE)

            // A hatched pet is registered as the current pet before its needs are evaluated.
            val petKey = pet.key
            Navigator.setCurrentPet(context, petKey)

            // hungry
            val lastHungryUpdateTime = petStatus.lastHungryUpdateTime
            // Each need level is worked out from the stored value and the time of its last update.
            val hungryLevel = Navigator.getHungryLevel(petStatus.hungry, lastHungryUpdateTime)

            // dirty
            val currentDirty = petStatus.dirty
            val lastDirtyUpdateTime = petStatus.lastDirtyUpdateTime
            val dirtyLevel = Navigator.getDirtyLevel(currentDirty, lastDirtyUpdateTime)

            // urination
            val currentUrination = petStatus.urination
            val lastUrinationUpdateTime = petStatus.lastUrinationUpdateTime
            val urinationLevel = Navigator.getUrinationLevel(currentUrination, lastUrinationUpdateTime)

            // check is need notify?
            val lastTimeNotification = userInfo.lastTimeNotification
            val petName = petStatus.nickName
            // When Navigator.shouldNotify returns true, the notification time is stored and saved
            // so the next check can use it.
            if (Navigator.shouldNotify(
                    context,
                    hungryLevel,
                    dirtyLevel,
                    urinationLevel,
                    lastTimeNotification,
                    petName,
                    petStatus.parentName
                )
            ) {
                userInfo.lastTimeNotification = System.currentTimeMillis()
                PetRepository.savePetUserInfo(userInfo)
            }
            // The image reflects the combination of hunger, dirt and urination levels.
            val imagePetStatus = Navigator.getPetStateImageFile(hungryLevel, dirtyLevel, urinationLevel)
            petImageFile = imagePetStatus
        }

        // No image file means no frames, style or background are drawn.
        if (petImageFile != null) {
            val file = WallpaperStorage.existingFile(petImageFile)
            if (file != null) {
                // The whole file is read into a byte array for WebpImage.create, while the buffer
                // itself is kept for the frame decoder.
                val mapFile = ByteBufferUtil.fromFile(petImageFile)
                val remaining = mapFile.remaining()
                val bytes = ByteArray(remaining)
                mapFile.get(bytes, 0, remaining)
                // WebpImage parses the animated image so its width and frame timings are known
                // before decoding.
                val webpImage = WebpImage.create(bytes)
                var sample = 1
                // Doubled until the sampled width fits 600 px for size 3 or 300 px otherwise: a
                // width of 900 at size 1 gives 1, 2 and then 4.
                while (webpImage.width / sample > maxWidthPx) {
                    sample *= 2
                }
                if (smallLevel >= 1) {
                    sample *= smallLevel * 2
                }

                // A WebP frame decoder working from the Glide bitmap pool with the computed sample
                // size.
                val controller = ControllerActions(GifBitmapProvider(Glide.get(context).bitmapPool), webpImage, mapFile, sample)
                // The first frame's duration drives the flipper and is raised to at least 200 ms;
                // a missing duration gives -1 and then 200.
                val frameDuration = if (controller.frameDurations.size > 0) controller.frameDurations[0] else -1
                val delay = if (frameDuration < 200) 200 else frameDuration
                Companion.setFlipInterval(views, containerResource, delay)
                controller.advance() // Lấy frame tiếp theo
                var nextBitmapAfter = controller.currentFrame()
                val lastIndex = controller.image.frameCount
                // 36 frames give a step of 3 so 12 evenly spread frames are shown; 12 or fewer are
                // shown one by one.
                val stepFrame = if (lastIndex > 12) (lastIndex / 12) else 1
                // at most 12 frames, skipping stepFrame frames between them
                var frameIndex = 0
                // The loop has no null check on the frame and ends only through the frame-count or
                // 12-frame condition.
                while (true) {
                    val imageLayout = RemoteViews(context.packageName, R.layout.item_images_webb)
                    imageLayout.setImageViewBitmap(
                        id.imageView,
                        WallpaperStorage.roundCorners(
                            nextBitmapAfter,
                            if (smallLevel > 0) (Dimens.paddingVertical / (smallLevel * 2)) else Dimens.paddingVertical
                        )
                    )
                    views.addView(containerResource, imageLayout)
                    // The pre-increment counts the frame just added: with 5 frames the loop stops
                    // after the fifth.
                    if (++frameIndex == controller.image.frameCount || frameIndex >= 12) break
                    for (i in 0..<stepFrame) {
                        controller.advance()
                        nextBitmapAfter = controller.currentFrame()
                    }
                }
                // release is called once all frames have been added.
                controller.release()
                // The style image path for the widget size; it stays empty when no style row was
                // found.
                if (petWidgetStyles.isNotEmpty()) {
                    val petWidgetStyle = petWidgetStyles.first()
                    when (size) {
                        1 -> {
                            imageShow = petWidgetStyle.small
                        }

                        2 -> {
                            imageShow = petWidgetStyle.medium
                        }

                        3 -> {
                            imageShow = petWidgetStyle.large
                        }

                        else -> {}
                    }
                }
                if (petBackgroundImages.isNotEmpty()) {
                    val petBackgroundImage = petBackgroundImages.first()
                    when (size) {
                        1 -> {
                            imageBg = petBackgroundImage.small
                        }

                        2 -> {
                            imageBg = petBackgroundImage.medium
                        }

                        3 -> {
                            imageBg = petBackgroundImage.large
                        }

                        else -> {}
                    }
                }
                // Target size for the style and background images, using the same per-size table
                // as drawBg; Int.MIN_VALUE keeps the original size.
                var width = Int.MIN_VALUE
                var height = Int.MIN_VALUE
                if (smallLevel > 0) {
                    when (size) {
                        1 -> {
                            width = (300 / smallLevel)
                            height = width
                        }

                        2 -> {
                            width = (637 / smallLevel)
                            height = 300 / smallLevel
                        }

                        3 -> {
                            width = (637 / smallLevel)
                            height = 667 / smallLevel
                        }
                    }
                }

                try {
                    // The radius is divided by smallLevel only from smallLevel 2 on, as in drawBg.
                    val radius = if (smallLevel >= 2) (Dimens.paddingVertical / smallLevel) else Dimens.paddingVertical
                    // An empty imageShow makes the Glide load fail; both images share one try, so
                    // a failed style image also skips the background.
                    val image =
                    Glide.with(context)
                        .asBitmap()
                        .load(imageShow)
                        .transform(CornerTransform(radius))
                        .submit(width, height).get() as Bitmap
                    views.setImageViewBitmap(
                        2131428285,
                        image.copy(Bitmap.Config.ARGB_8888, true)
                    )

                    // The background image is loaded and rounded the same way as the style image.
                    val imageBgNew =
                        Glide.with(context)
                            .asBitmap()
                            .load(imageBg)
                            .transform(CornerTransform(radius))
                            .submit(width, height).get() as Bitmap
                    views.setImageViewBitmap(
                        id.backgroundSmall,
                        imageBgNew.copy(Bitmap.Config.ARGB_8888, true)
                    )
                } catch (e: Throwable) {
                    // A failure is recorded and logged with the widget key; the pet frames added
                    // above stay visible.
                    CrashReporter.getInstance().recordException(e)
                    e.printStackTrace()
                    val param = Bundle()
                    param.putString("key", key)
                    param.putString("type", e.toString())
                    AdEventReporter.logEvent(param, "Android_Err")
                }
            }
        }
    }

}
