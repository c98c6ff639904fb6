package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.widget.RemoteViews
import com.bumptech.glide.b_2
import com.bumptech.glide.request.target.Target
import com.live.wallpaper.theme.background.launcher.free.R
import crash.CrashReporter
import app.download2.WallpaperStorage
import util.DimensionUtils
import v4.ImageTransformation
import app.widget.WidgetUtils
import java.io.File
import java.io.Serializable

data class WidgetDetailItem(
    private var key: String,
    private var size: Int,
    private var title: WidgetFormat?,
    private var time: WidgetFormat?,
    private var date: WidgetFormat?,
    private var day: WidgetFormat?,
    private var month: WidgetFormat?,
    private var calendar: WidgetFormat?,
    private var weatherMain: WidgetFormat?,
    private var weatherSub: WidgetFormat?,
    private var other: WidgetFormat?,
    private var year: WidgetFormat?,
    private var preview: File?,
    private var previewUrl: String?,
    private var bg: File?,
    private var layoutType: Int,
    private var appLinks: List<Int>?,
    private var weekday: WidgetFormat?,
    private var weatherWeekday: WidgetFormat?,
    private var weatherDate: WidgetFormat?,
    private var battery: WidgetFormat?,
    private var player: WidgetFormat?,
    private var clock: WidgetFormat?,
    private var isGif: Boolean,
    private var festivalName: String,
    private var remainDays: WidgetFormat?,
    private var days: WidgetFormat?,
    private var diyColor: String,
    private var diyName: String?,
    private var countDownType: Int,
    private var countDownTime: String,
    private var watermarked: Boolean
) : Serializable {
    fun getKey(): String {
        return this.key
    }

    fun getPosition(): Int {
        return this.size
    }

    /**
     * 1 maps to START and 2 to CENTER. Any other value, including 0, maps to END.
     */
    private fun getTextAlignmentHorizontalInt(textAlignment: Int): Int {
        if (textAlignment == 1) {
            return Gravity.START
        }
        return if (textAlignment != 2) Gravity.END else Gravity.CENTER
    }

    /**
     * Same codes as the horizontal mapping: 1 is TOP, 2 is CENTER, and anything else is BOTTOM.
     */
    private fun getTextAlignmentVerticalInt(textAlignment: Int): Int {
        if (textAlignment == 1) {
            return Gravity.TOP
        }
        return if (textAlignment != 2) Gravity.BOTTOM else Gravity.CENTER
    }

    // Picks the background drawable for the given opacity, in steps of ten percent.
    fun getAlphaBackgroundDrawableID(opacity: Float): Int {
        // Truncates, so 0.109 gives 10 and shape_widget_0_bg, and 0.35 gives 35 and
        // shape_widget_3_bg. Values from 91 up, and negative values, fall through to
        // shape_widget_9_bg.
        val value = (opacity * 100).toInt()
        // Only opacity below 0.01 gets the plain radius shape.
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

    companion object {
        // Looks up the image as .png, then as .jpg, and sets it with rounded corners on the view.
        fun RemoteViews.draw14Img(
            context: Context,
            viewId: Int,
            fileName: String,
            detail: WidgetDetailItem,
            smallLevel: Int = 0
        ) {
            // A value above -1 from getPosition reads from the theme folder. -1 or below reads
            // from the widget folder.
            var file = WallpaperStorage.existingFile(
                if (detail.getPosition() > -1) {
                    WallpaperStorage.getThemeFile(
                        context,
                        detail.getKey(),
                        "$fileName.png"
                    )
                } else {
                    WallpaperStorage.getWidgetFile(
                        context,
                        detail.getKey(),
                        "$fileName.png"
                    )
                }
            )
            if (file == null) {
                file = WallpaperStorage.existingFile(
                    if (detail.getPosition() > -1) {
                        WallpaperStorage.getThemeFile(
                            context,
                            detail.getKey(),
                            "$fileName.jpg"
                        )
                    } else {
                        WallpaperStorage.getWidgetFile(
                            context,
                            detail.getKey(),
                            "$fileName.jpg"
                        )
                    }
                )
                // If neither extension exists, nothing is set and the view keeps its current
                // image.
                if (file == null) return
            }
            val bitmap: Bitmap
            try {
                if (smallLevel == 0) {
                    // inSampleSize 2 halves each side, so a 1080x1080 file decodes to 540x540 at a
                    // quarter of the memory.
                    val decodeOptions =
                        BitmapFactory.Options().apply { inSampleSize = 2 }
                    bitmap = BitmapFactory.decodeFile(file!!.path, decodeOptions)
                } else {
                    bitmap =
                        b_2.b(context).c(context).i().F(file!!)
                            .t(ImageTransformation(WidgetUtils.paddingVertical), true).G(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL
                            ).get().copy(Bitmap.Config.ARGB_8888, true)
                }
                this@draw14Img.setImageViewBitmap(
                    viewId,
                    WallpaperStorage.roundCorners(
                        bitmap,
                        context.getResources().getDimensionPixelSize(R.dimen.dp_radius)
                    )
                )
            } catch (e: Exception) {
                // Load and decode failures are reported and swallowed, so one bad file leaves this
                // view unchanged instead of aborting the whole widget update.
                CrashReporter.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        fun RemoteViews.setFontSize(id: Int, resId: Int) {
            this@setFontSize.setFloat(
                id,
                "setTextSize",
                (DimensionUtils.toPixels(
                    resId.toFloat()
                ) / 1.3f).toFloat()
            )
        }

        fun RemoteViews.setFontSize(id: Int, pixelSize: Float) {
            this@setFontSize.setFloat(
                id,
                "setTextSize",
                (pixelSize / 1.3f)
            )
        }

        fun RemoteViews.setFontColor(id: Int, color: Int) {
            this@setFontColor.setInt(id, "setTextColor", color)
        }

        fun RemoteViews.setFlipInterval(id: Int, milliseconds: Int) {
            this@setFlipInterval.setInt(id, "setFlipInterval", milliseconds)
        }

        /**
         * TextClock uses the 12-hour or 24-hour format depending on the device setting. Setting
         * both to the same string shows this format either way.
         */
        fun RemoteViews.setFormat(id: Int, format: String) {
            this@setFormat.apply {
                setCharSequence(
                    id, "setFormat24Hour", format
                )
                setCharSequence(
                    id, "setFormat12Hour", format
                )
            }
        }
    }
}
