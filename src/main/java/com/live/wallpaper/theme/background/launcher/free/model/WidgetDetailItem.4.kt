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

    private var size = 0

    private var hourFormat = 0

    private var battery: WidgetFormat? = null

    private var player: WidgetFormat? = null

    private var btnPrev: File? = null
    private var btnNext: File? = null
    private var btnPause: File? = null


    fun draw(context: Context, views: RemoteViews, smallLevel: Int, widgetId: Int, cls: Class<out AppWidgetProvider?>?) {
        // The background is drawn first for every type, so a type not listed below gets only the
        // background.
        drawBg(context, views, smallLevel)
        when (this.type) {
            1, 4 -> draw1_4(context, views)
            3 -> draw3(context, views)
            9 -> draw9(context, views)
            12 -> {
                // Type 12 has a second layout, chosen when layoutType is 2.
                if (layoutType == 2) {
                    draw12_2(context, views)
                } else {
                    draw12(context, views)
                }
            }

            14 -> draw14(context, views, smallLevel, widgetId, cls)
            15 -> draw15(context, views)
            16 -> draw16(context, views)
            18 -> draw18(context, views, smallLevel)
            800 -> draw800(context, views, smallLevel)
        }
    }


    fun draw13(context: Context, views: RemoteViews, smallLevel: Int) {
        try {
            val file = bg ?: return
            if (!file.exists()) return
            // Clearing the flipper first keeps a repeated draw from stacking new frames on top of
            // the ones already added.
            views.removeAllViews(R.id.frame_layout)
            // Size 1 allows 300 frames before sampling starts; other sizes allow 600.
            val maxFrames = if (size == 1) 300 else 600
            val buffe = AdMobListener.mapFile(file)
            val parser = FrameParser().apply { setData(buffe) }
            val gifHeader = parser.parseHeader()
            // A file with no frames is dropped after clearing the parser, which leaves the flipper
            // empty.
            if (gifHeader.frameCount <= 0) {
                parser.clear()
                return
            }
            var sampleSize = 1
            // Doubles sampleSize until frameCount / sampleSize fits within maxFrames. With 1000
            // frames and a limit of 300 it goes 1, 2, 4 and stops at 4 (1000 / 4 = 250).
            while (gifHeader.frameCount / sampleSize > maxFrames) {
                sampleSize *= 2
            }

            // A smaller widget multiplies the factor by smallLevel * 2. smallLevel 1 turns 4 into
            // 8 and smallLevel 2 turns it into 16; below 1 the factor is left alone.
            sampleSize = if (smallLevel < 1) sampleSize else sampleSize * (smallLevel * 2)

            val gifProvider = a_2(27, Glide.get(context).bitmapPool, null)
            val gifDecoder = FrameDecoder(gifProvider, gifHeader, buffe, sampleSize)
            val findIndex = 0
            var delayTime = gifDecoder.getNextDelay(findIndex)
            // The first frame's delay alone sets the flip interval for the whole sequence, raised
            // to a floor of 100.
            if (delayTime < 100) {
                delayTime = 100
            }
            setFlipInterval(views, R.id.frame_layout, delayTime)
            var index = 0

            gifDecoder.advance()
            var bitmap = gifDecoder.nextFrame()
            while (bitmap != null) {

                val frame = RemoteViews(context.packageName, R.layout.appwidget_layout_13_frame)

                var pd = WidgetUtils.paddingVertical
                // The corner radius shrinks with the widget: smallLevel 1 halves it and smallLevel
                // 2 quarters it.
                if (smallLevel > 0) pd = pd / (smallLevel * 2)

                frame.setImageViewBitmap(R.id.iv_frame, WallpaperStorage.roundCorners(bitmap, pd))
                views.addView(R.id.frame_layout, frame)
                index++

                // a widget flipper holds at most 12 frames
                if (index == gifDecoder.header.totalFrames || index >= 12) {
                    break
                }
                gifDecoder.advance()
                bitmap = gifDecoder.nextFrame()
            }
            gifDecoder.release()
            parser.clear()
        } catch (th: Throwable) {
            ErrorReporter.instance().report(th)
            th.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", th.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }


    fun draw15(context: Context, views: RemoteViews) {
        val intFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // With a null receiver this only returns the current sticky battery broadcast, so nothing
        // stays registered and nothing needs unregistering.
        val intent = context.registerReceiver(null, intFilter)
        val level = intent?.getIntExtra("level", -1) ?: -1
        val scale = intent?.getIntExtra("scale", -1) ?: -1
        // Float division then truncation: level 2 of scale 3 gives 66.67, shown as "66". With no
        // broadcast, both values stay -1 and the text reads "100".
        val v = ((level.toFloat() / scale) * 100).toInt().toString()
        views.setTextViewText(R.id.text_battery, v)
        views.setTextColor(
            R.id.text_battery,
            getTextColorHaveDefalutValue(context, battery?.textColor)
        )
        views.setInt(
            R.id.bg_battery,
            "setColorFilter",
            getTextColorHaveDefalutValue(context, battery?.backgroundColor)
        )

        // All six hour and minute containers are hidden first, so only the pair chosen below for
        // this size ends up shown.
        views.setViewVisibility(R.id.hour_center, View.GONE)
        views.setViewVisibility(R.id.minute_center, View.GONE)
        views.setViewVisibility(R.id.hour_top, View.GONE)
        views.setViewVisibility(R.id.minute_bot, View.GONE)
        views.setViewVisibility(R.id.hour_bot, View.GONE)
        views.setViewVisibility(R.id.minute_top, View.GONE)
        var idV1 = R.id.hour_center
        var idV2 = R.id.minute_center
        val idTv: Int
        val idTvMin: Int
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

        views.setViewVisibility(idV1, View.VISIBLE)
        views.setViewVisibility(idV2, View.VISIBLE)


        setFormat(views, idTv, "HH")
        setFormat(views, idTvMin, "mm")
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
        // Minutes get time.alpha combined into their color, while the hour text above uses the
        // plain color.
        views.setTextColor(
            idTvMin,
            combineAlphaWithColor(
                time?.alpha ?: 1f,
                getTextColorHaveDefalutValue(context, time?.textColor)
            )
        )
    }


    fun draw16(context: Context, views: RemoteViews) {
        val intFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val intent = context.registerReceiver(null, intFilter)
        val level = intent?.getIntExtra("level", -1) ?: -1
        val scale = intent?.getIntExtra("scale", -1) ?: -1

        val v = ((level.toFloat() / scale) * 100).toInt()
        views.setTextViewText(R.id.text_battery, v.toString())
        views.setTextColor(
            R.id.text_battery,
            getTextColorHaveDefalutValue(context, battery?.textColor)
        )

        if (layoutType == 0) {
            //_0_1
            views.setViewVisibility(R.id.idTimeHour1, View.VISIBLE)
            views.setViewVisibility(R.id.idTimeMin1, View.VISIBLE)
            setFormat(views, R.id.idTimeHour1, "HH")
            setFormat(views, R.id.idTimeMin1, "mm")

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

            // Size 2 puts both numbers into the hour view as "HH:mm" and hides the minute view.
            if (size == 2) {
                views.setViewVisibility(R.id.idTimeMin1, View.GONE)
                setFormat(views, R.id.idTimeHour1, "HH:mm")
            }

            //_0_2
            views.setViewVisibility(R.id.idTxtDay, View.VISIBLE)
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
            setFormat(views, R.id.idTxtDate, "MMMM dd")
            views.setTextViewTextSize(
                R.id.idTxtDate,
                1,
                day?.textSize ?: 14f
            )
            views.setTextColor(
                R.id.idTxtDate,
                combineAlphaWithColor(
                    date?.alpha ?: 1f,
                    getTextColorHaveDefalutValue(context, date?.textColor)
                )
            )

            views.setInt(
                R.id.bg_battery,
                "setColorFilter",
                getTextColorHaveDefalutValue(context, battery?.backgroundColor)
            )
        } else {
            // In this layout, the time text, the battery padding and the black battery tint are
            // applied only when time is set.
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

                views.setViewPadding(
                    R.id.bg_battery,
                    0,
                    e_2.l(context, 1, ((100 - v).toDouble() / 100 * when (size) {
                        1 -> 100
                        2 -> 120
                        else -> 200
                    }).toInt()).toInt(),
                    0,
                    0
                )
            }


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

            // Size 1 or below hides the day text even when it was filled in above.
            if (size <= 1) {
                views.setViewVisibility(R.id.idTxtDay, View.GONE)
            }
        }

    }


    fun draw17(context: Context, views: RemoteViews, smallLevel: Int) {
        drawImageView(context, views, smallLevel, R.id.iv_bg, bg, null)
        // refresh the music state before reading the cache
        AnalyticsHolder.instance.refresh()
        val player = MusicImageCache.cache
        var albumBitmap = player.cachedBitmap
        // When no album art is cached, load is requested and the default bitmap is shown for this
        // draw.
        if (albumBitmap == null) {
            player.load(context)
            albumBitmap = player.defaultBitmap
        }
        drawImageView(context, views, smallLevel, R.id.ivMusicAlbum, null, albumBitmap)

        views.setInt(R.id.ivMusicBorder, "setColorFilter", getTextColorHaveDefalutValue(context, this.player?.borderColor))

        val clickIntent = Intent("music_widget_onclick")
        clickIntent.putExtra("type", 0)
        // Limiting the broadcast to this package means only this app's receiver gets the clicks.
        clickIntent.setPackage(context.packageName)
        // Request codes 0 to 3 keep these four PendingIntents apart. They share one action and
        // differ only in the "type" extra, which Intent equality ignores. With a shared code,
        // FLAG_UPDATE_CURRENT would overwrite one extra with another. FLAG_IMMUTABLE is required
        // for apps targeting Android 12 and later.
        val pending = PendingIntent.getBroadcast(
            context,
            0,
            clickIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.bg_player_press, pending)

        // Size 1 shows only the background, album art, border and the whole-player click. The
        // remaining views are drawn only for other sizes.
        if (size != 1) {

            AnalyticsHolder.instance.refresh()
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

            AnalyticsHolder.instance.refresh()
            views.setTextViewText(R.id.tvMusicTitle, MusicImageCache.cache.titleText)
            AnalyticsHolder.instance.refresh()
            views.setTextViewText(
                R.id.tvMusicArtist,
                MusicImageCache.cache.artistText
            )

            val btnPause = getMusicControlFile(context)

            drawImageView(context, views, smallLevel, R.id.ivMusicState, btnPause)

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

    //widget time 2x4
    fun draw18(context: Context, views: RemoteViews, smallLevel: Int) {

        val size = size

        // hourFormat 1 selects "hh" in this method; any other value selects "HH".
        val isHourFormat = hourFormat != 1
        var secondTop: String = (if (time?.format.isNullOrEmpty()) "HH:mm" else time?.format) ?: "HH:mm"
        var secondBot: String? = ""

        // Sizes above 2 keep only the part before the first ':' on top. Size 3 first moves the
        // full format to the bottom line and puts "mm:ss" on top, so the top shows "mm". A format
        // of "HH:mm" at size 4 leaves "HH" on top.
        if (size > 2) {
            if (size == 3) {
                secondBot = secondTop
                secondTop = "mm:ss"
            }
            val times = secondTop.split(":").toTypedArray()
            var hourSF = if (isHourFormat) "HH" else "hh"
            hourSF += " a"
            if (times.isNotEmpty()) {
                secondTop = times[0]
            }
            secondTop = secondTop.replace("HH", hourSF)
            secondBot = secondBot.replace("HH", hourSF)
        } else {
            // Both regex alternatives match either case, so only isHourFormat decides the result.
            // "hh:mm" becomes "HH:mm" when hourFormat is not 1, and "HH:mm" becomes "hh:mm" when
            // it is 1.
            val regex_1 = if (isHourFormat) "(hh|HH)" else "(HH|hh)"
            secondTop = secondTop.replace(regex_1.toRegex(), if (isHourFormat) "HH" else "hh")
        }

        // Every 'a' is stripped from both patterns, so the am/pm marker added above never reaches
        // the views. Any other literal 'a' in the format is removed as well.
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

        // layoutType 1 uses the time_1 and time_4 views and its own bottom am/pm view. Every other
        // layoutType uses time_3 and time_2.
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

        views.setViewVisibility(id_time_top_3_4, View.VISIBLE)
        views.setViewVisibility(id_time_bot_1_2, View.VISIBLE)
        views.setViewVisibility(id_time_top_1_2, View.VISIBLE)
        views.setViewVisibility(id_time_bot_3_4, View.VISIBLE)

        //set time position
        var top: Int
        var bot: Int

        // `when` with a Boolean subject compares each branch condition to `size != 1`. So size 1
        // lands in the first branch together with size 4, size 2 falls to else, and 3 or any other
        // value takes the middle branch.
        when (size != 1) {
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

            size != 2 -> {
                setFormat(views, id_time_top_1_2, secondTop)
                setFormat(views, id_time_bot_1_2, secondBot)
                var indexTextViewId = id_time_top_1_2
                var indexTextID = id_tvAMPM_top_1_2
                top = id_time_top_1_2
                bot = id_time_bot_1_2

                if (size == 3) {
                    indexTextViewId = id_time_bot_1_2
                    indexTextID = id_tvAMPM_bot_1_2
                    views.setViewVisibility(id_time_top_1_2, View.GONE)
                }

                val alignHorizontal = getTextAlignmentHorizontalInt(
                    time?.textAlignmentHorizontal ?: 1
                )

                views.setInt(indexTextViewId, "setGravity", alignHorizontal)
                views.setInt(indexTextID, "setGravity", alignHorizontal)
            }

            else -> {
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

        // Text size falls back from textSize to defaultSize to 50. Unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP.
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

        // The top 3/4 view gets top and bottom padding of 7 and 8 in the "HH" case, and 4 and 9
        // otherwise.
        if (isHourFormat) {
            views.setViewPadding(
                id_time_top_3_4,
                0,
                WidgetUtils.getDimensPixel(context, 1, 7f).toInt(),
                0,
                WidgetUtils.getDimensPixel(context, 1, 8f).toInt()
            )
        } else {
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

            // Sizes other than 1 to 3 leave these four views at their layout visibility.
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
            // Here hourFormat 1 switches to "HH" and strips 'a', the opposite mapping to draw18:
            // "hh:mm a" becomes "HH:mm ".
            if (hourFormat == 1) {
                time_format = time_format!!.replace("hh", "HH")
                time_format = time_format.replace("a", "")
            }
            views.setTextViewText(R.id.tvDayTimeLandDate, ConfigUtils.getDateFormat())
            views.setTextViewText(R.id.tvDayTimeLand, ConfigUtils.timeFormat(time_format))
            views.setTextViewTextSize(
                R.id.tvDayTimeLand,
                1,
                this.time!!.textSize.toFloat()
            )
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
            day_format = day_format!!.replace("EEE", "EEE").uppercase()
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
            ErrorReporter.instance().report(th)
            th.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", th.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }

}
