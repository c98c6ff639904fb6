package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews

import app.ads3.AdEventReporter

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.util.ByteBufferUtil
import com.live.wallpaper.theme.background.launcher.free.R

import config.WidgetDimens

import crash.CrashReporter

import java.io.File
import java.io.Serializable

import util.UiUtils

/**
 * Every field has a default, so an item can be built empty and filled in later. Serializable lets
 * it be passed whole.
 */
data class WidgetDetailItem(
    var key: String = "",
    var size: Int = 2,
    var title: WidgetFormat? = null,
    var clock: WidgetFormat? = null,
    var battery: WidgetFormat? = null,
    var bg: File? = null,
    var layoutType: Int = 0,
    var timeMode: TimeMode = TimeMode.SHOW_EVERY_THIRTY_MINUTES,
    var picList: MutableList<String>? = null,
    var textAlignment: Int = Gravity.LEFT or Gravity.CENTER_VERTICAL
) : Serializable {

    fun draw18(context: Context, views: RemoteViews, smallLevel: Int) {
        // 画表盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val dot = getClockMixBatteryClockFile(context, "dot", false)
            val hour = getClockMixBatteryClockFile(context, "hour", false)
            val minute = getClockMixBatteryClockFile(context, "minute", false)
            val dial = getClockMixBatteryClockFile(context, "dial", true)
            if (dot != null && minute != null && hour != null && dial != null) {
                views.setIcon(R.id.analog_clock, "setDial", Icon.createWithBitmap(BitmapFactory.decodeFile(dial.absolutePath)))
                com.google.android.gms.internal.ads.k.x(views, ColorStateList.valueOf(combineAlphaWithColor(
                    clock?.alpha ?: 1.0f,
                    getTextColorHaveDefalutValue(
                        context,
                        clock?.dialColor
                    )
                )))
                views.setIcon(R.id.analog_clock, "setHourHand", Icon.createWithBitmap(BitmapFactory.decodeFile(hour.absolutePath)))
                com.google.android.gms.internal.ads.k.C(views, ColorStateList.valueOf(getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                )))
                views.setIcon(R.id.analog_clock, "setMinuteHand", Icon.createWithBitmap(BitmapFactory.decodeFile(minute.absolutePath)))
                com.google.android.gms.internal.ads.k.D(views, ColorStateList.valueOf(getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                )))
                this.drawImageView(context, views, smallLevel, R.id.clock_dot, dot, null, getTextColorHaveDefalutValue(
                    context,
                    clock?.tintColor
                ))
            }
        }

        // 设置时钟内边距
        var padding = com.mbridge.msdk.advanced.manager.e_2.l(context, 1, clock?.clockPadding ?: 0).toInt()
        views.setViewPadding(R.id.clock_container, padding, padding, padding, padding)

        // 画电量
        if (size >= 2) {
            // Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
            // keeping a registration; the result may be null.
            val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }
            val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // Float division keeps the fraction, so level 57 with scale 100 gives 57 rather than
            // 0.
            val battery = ((level.toFloat() / scale) * 100).toInt()
            views.setTextViewText(R.id.battery_number, battery.toString())
            views.setTextColor(R.id.battery_number, getTextColorHaveDefalutValue(context, this.battery?.containerColor))
            views.setInt(R.id.battery_level, "setColorFilter", getTextColorHaveDefalutValue(
                context,
                this.battery?.backgroundColor
            ))
            views.setInt(R.id.battery_shell, "setColorFilter", getTextColorHaveDefalutValue(
                context,
                this.battery?.containerColor
            ))
            views.setInt(R.id.battery_shell, "setImageAlpha", alphaConverInt(this.battery?.alpha ?: 1.0f))
            views.setViewPadding(R.id.battery_level, 0, com.mbridge.msdk.advanced.manager.e_2.l(context, 1, run {
                // The top padding hides the empty part of the level image. For example, 75% on
                // size 2 gives 0.25 * 120 = 30, run through the same conversion as the clock
                // padding.
                val ratioBetweenBottomAndTop = (100 - battery).toDouble() / 100
                val whiteMapHeight = if (this.size == 2) 120 else 200
                (ratioBetweenBottomAndTop * whiteMapHeight).toInt()
            }
            ).toInt(), 0, 0)
        }
    }

    fun draw5(context: Context, views: RemoteViews, smallLevel: Int) {
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            context.registerReceiver(null, ifilter)
        }
        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val battery = ((level.toFloat() / scale) * 100).toInt()
        setBatteryNumber(context, R.id.battery_number, views, battery)
        // layoutType 0 draws a battery-level background, 2 draws the charge background with
        // per-size views, and any other value plays the GIF stored in bg.
        if (layoutType == 0) {
            this.bg = getBatteryBgFile(context, battery)
            this.drawBg(context, views, smallLevel)

            val padding: Int = UiUtils.dpToPixels(context, this.battery?.intCommonField ?: 20)
            // A battery padding of zero or less falls back to a per-size side width of 16, 20 or
            // 60 dp.
            var bgWidth: Int = UiUtils.dpToPixels(context, this.battery?.padding ?: 0)
            var noAdjust: Boolean = bgWidth <= 0
            when (size) {
                1 -> {
                    bgWidth = if (noAdjust) UiUtils.dpToPixels(context, 16) else bgWidth
                    views.setViewPadding(R.id.battery_layout, bgWidth, 0, bgWidth, padding) // 设置内边距
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentHorizontalInt(textAlignment)) // 设置内部位置
                }
                2 -> {
                    bgWidth = if (noAdjust) UiUtils.dpToPixels(context, 20) else bgWidth
                    views.setViewPadding(R.id.battery_layout, 0, padding, bgWidth, padding) // 设置内边距
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentVerticalInt(textAlignment) or Gravity.CENTER_HORIZONTAL) // 设置内部位置
                }
                else -> {
                    bgWidth = if (noAdjust) UiUtils.dpToPixels(context, 60) else bgWidth
                    views.setViewPadding(R.id.battery_layout, bgWidth, 0, bgWidth, padding) // 设置内边距
                    views.setInt(R.id.battery_layout, "setGravity", getTextAlignmentHorizontalInt(textAlignment)) // 设置内部位置
                }
            }
        } else if (layoutType == 2) {
            this.bg = getBatteryBgFileContainCharge(context)
            this.drawBg(context, views, smallLevel)

            val titleId: Int
            val batteryId: Int
            // Exactly one of the three size layouts is made visible, and the title and number go
            // into that layout's views.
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
            setBatteryNumber(context, batteryId, views, battery)
            // 设置标题
            views.setTextViewTextSize(titleId, TypedValue.COMPLEX_UNIT_DIP, title?.textSize ?: 48.0f)
            views.setTextViewText(titleId, title?.content ?: "")
            val nearWhiteColor = combineAlphaWithColor(
                title?.alpha ?: 1.0f,
                getTextColorHaveDefalutValue(
                    context,
                    title?.textColor
                )
            )
            views.setTextColor(titleId, nearWhiteColor)
        } else {
            try {
                if (bg == null)
                    return
                if (bg?.exists() != true)
                    return
                views.removeAllViews(R.id.flipper)
                val maxSize = if (size == 1) 300 else 600
                val charSequence = ByteBufferUtil.fromFile(bg!!)
                val gifDecoder = GifHeaderParser()
                gifDecoder.setData(charSequence)
                val header = gifDecoder.parseHeader()
                // A non-positive width means the header did not parse. The flipper was already
                // emptied above, so it stays empty.
                if (header.width <= 0) {
                    gifDecoder.clear()
                    return
                }
                var gifSize = 1
                // The sample size doubles until the decoded width fits maxSize. For example, width
                // 1000 with maxSize 600 ends at 2 (500 px). A smallLevel of 2 then multiplies it
                // by 4, to 8.
                while (header.width / gifSize > maxSize) {
                    gifSize *= 2
                }
                if (smallLevel >= 1)
                    gifSize *= (smallLevel * 2)
                val gifHelper = StandardGifDecoder(
                    GifBitmapProvider(
                        Glide.get(context).bitmapPool,
                        null
                    ), header, charSequence, gifSize
                )
                var delay: Int = gifHelper.getDelay(0)
                // Frame delays below 100 ms are raised to 100 ms.
                delay = if (delay >= 100) delay else 100
                setFlipInterval(views, R.id.flipper, delay)
                gifHelper.advance()
                var bmp: Bitmap? = gifHelper.nextFrame
                val coun = gifHelper.frameCount
                // At most 12 frames go into the flipper, sampled with stride every = frameCount /
                // 12 (integer division). For example, 40 frames gives a stride of 3, so frames 0,
                // 3, … 33 are used. With 12 or fewer frames every frame is used.
                val every = if (coun > 12) coun / 12 else 1
                var currentFrame = 0
                while (bmp != null) {
                    val childRemoteViews = RemoteViews(
                        context.packageName,
                        R.layout.u_widget_item
                    )
                    childRemoteViews.setImageViewBitmap(
                        R.id.image, UiUtils.roundCorners(
                            bmp, if (smallLevel > 0) WidgetDimens.paddingVertical / (smallLevel * 2) else
                                WidgetDimens.paddingVertical
                        )
                    )
                    views.addView(R.id.flipper, childRemoteViews)
                    currentFrame++
                    if (currentFrame == gifHelper.frameCount || currentFrame >= 12)
                        break
                    // Advancing the decoder `every` times skips frames, so the sampled frames span
                    // the whole animation.
                    for (i in 0 until every) {
                        gifHelper.advance()
                        bmp = gifHelper.nextFrame
                    }
                }
                // Both decoders are cleared so their buffers and bitmaps can be reused.
                gifHelper.clear()
                gifDecoder.clear()
            } catch (t: Throwable) {
                CrashReporter.getInstance().report(t)
                t.printStackTrace()
                val bundle = Bundle()
                bundle.putString("key", key)
                bundle.putString("type", t.toString())
                AdEventReporter.logEvent(bundle, "Android_Err")
            }
        }
    }

    fun draw800(context: Context, views: RemoteViews, smallLevel: Int) {
        try {
            views.removeAllViews(R.id.flipper)
            // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at full size unless
            // smallLevel shrinks it. For example, size 2 with smallLevel 2 gives 318 x 150. A size
            // above 3 keeps the original size.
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
            setFlipInterval(views, R.id.flipper, timeMode.time)
            picList?.let {
                var bmp: RequestBuilder<Bitmap>
                var count = 0
                // count goes up for every entry, empty ones included, so only the first six list
                // positions can ever show an image.
                for (imgStr in it) {
                    count++
                    if (imgStr.isNotEmpty() && count <= 6) {
                        val imgRemoteViews = RemoteViews(context.packageName, R.layout.u_widget_item)
                        bmp = Glide.with(context).asBitmap().load(Uri.parse(imgStr))
                            .transform(
                                RoundedCorners(
                                    if (smallLevel > 0) WidgetDimens.paddingVertical / (smallLevel * 2) else
                                        WidgetDimens.paddingVertical
                                )
                            )
                        // Glide's submit().get() blocks until the image is loaded and rejects
                        // calls on the main thread. copy() gives the RemoteViews a bitmap that
                        // Glide's cache or pool does not own.
                        imgRemoteViews.setImageViewBitmap(
                            R.id.image, bmp.submit(outWdith, outHeight)
                                .get().copy(Bitmap.Config.ARGB_8888, true)
                        )
                        views.addView(R.id.flipper, imgRemoteViews)
                    }
                }
            }

        } catch (t: Throwable) {
            CrashReporter.getInstance().report(t)
            t.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", t.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }

    }

    fun draw666(context: Context, views: RemoteViews, smallLevel: Int, intentClick: Intent) {
        // picList holds the package name, the app name and the icon file path, in that order. With
        // fewer than three entries the views are left unchanged.
        if (picList.isNullOrEmpty() || picList!!.size < 3) return
        val packageName = picList!![0]
        val appName = picList!![1]
        val iconPath = picList!![2]

        views.setTextViewText(R.id.widget_title, appName)
        if (Build.MANUFACTURER.equals(
                "samsung",
                true
            )
        ) {
            // On Samsung devices the app name may wrap to two lines.
            views.setInt(R.id.widget_title, "setMaxLines", 2)
        }
        val iconBmp = BitmapFactory.decodeFile(iconPath)
        // Without a smallLevel the icon keeps its original size. Otherwise 150 is divided by
        // smallLevel, so a smallLevel of 2 gives 75.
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
            // The click action and package extra are set only after the icon loads. On failure the
            // intent keeps its previous action and extras.
            intentClick.action = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open1.pkg"
            intentClick.putExtra("EXTRA_PKG", packageName)
        } catch (t: Throwable) {
            CrashReporter.getInstance().report(t)
            t.printStackTrace()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("type", t.toString())
            AdEventReporter.logEvent(bundle, "Android_Err")
        }
    }
}
