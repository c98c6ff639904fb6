/*
 * Holds the process-wide styling state for a DIY control-center theme: an id key, icon tint color,
 * font color, shape index, home background and a JSON config object, plus fixed drawable resource
 * ids and asset paths for open and close animations. Callers set svgColor, fontColor and shape,
 * then call renderingSvg, which loads drawables, tints them from those values and rasterizes two
 * text drawables into bitmaps. The tinted fields do not follow later changes to the colors or
 * shape until renderingSvg runs again. reset puts the inputs back to their defaults and clears
 * every generated drawable and bitmap.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import androidx.core.graphics.drawable.DrawableCompat

import app.centercontroller.CenterControllerUtils

import theme.ThemeConstants

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.graphics.toColorInt

object DiyControllerConfigModel {
    var key = ""
    /**
     * Parsed by toColorInt as #AARRGGBB: alpha 0x4D is 77 of 255, so the default tint is white at
     * about 30% opacity.
     */
    var svgColor = "#4DFFFFFF"
    var fontColor = "#FFFFFF"
    /**
     * Passed unchanged to CenterControllerUtils.getDiyControlDrawable to choose the background
     * drawable for the five commonControlBg fields.
     */
    var shape = 0
    /**
     * Typed Any? so it can hold values other than a resource id. The default and reset both store
     * the diy_home_bg resource id.
     */
    var homeBg: Any? = app.tools.R.drawable.diy_home_bg
    var myControllerJsonConfig = MyControllerJsonConfig()

    /**
     * Resource ids like this one are fixed vals, so reset leaves them untouched and renderingSvg
     * does not tint them.
     */
    val commonControlWifi = app.tools.R.drawable.diy_common_control_wifi
    val commonControlIcBluetooth = app.tools.R.drawable.diy_common_control_ic_bluetooth
    val commonControlIcAirplaneMode = app.tools.R.drawable.diy_common_control_ic_airplane
    val commonControlIcData = app.tools.R.drawable.diy_common_control_ic_data

    /**
     * Generated by renderingSvg. Null before the first call, after reset, or when the loader
     * returns null for that resource.
     */
    var commonControlBg: Drawable? = null
    var commonControlBgSelect1: Drawable? = null
    var commonControlBgSelect2: Drawable? = null
    var commonControlBgSelect3: Drawable? = null
    var commonControlBgSelect4: Drawable? = null
    var commonControl2Bg: Drawable? = null
    var commonControl2Select: Drawable? = null
    var commonControl3Bg: Drawable? = null
    var commonControl4Bg: Drawable? = null
    var commonControl5Bg: Drawable? = null
    var commonControl6Bg: Drawable? = null
    val commonMusicIcPrevious = app.tools.R.drawable.diy_common_music_ic_previous
    val commonMusicIcNext = app.tools.R.drawable.diy_common_music_ic_next
    val commonMusicIcPause = app.tools.R.drawable.diy_common_music_ic_pause
    val commonMusicIcPlay = app.tools.R.drawable.diy_common_music_ic_play
    val commonHomeSoundMute = app.tools.R.drawable.diy_common_home_sound_mute
    val commonHomeSoundBig = app.tools.R.drawable.diy_common_home_sound_big
    val lightIcLight = app.tools.R.drawable.diy_light_ic_light
    val lightIcNightShift = app.tools.R.drawable.diy_light_ic_night_shift
    val lightIcAutoBright = app.tools.R.drawable.diy_light_ic_auto_bright
    val homeBottomIcBattery = app.tools.R.drawable.diy_home_bottom_ic_battery
    val homeBottomIcScreenshot = app.tools.R.drawable.diy_home_bottom_ic_screenshot
    val homeBottomIcTiming = app.tools.R.drawable.diy_home_bottom_ic_timing
    val homeBottomIcSetup = app.tools.R.drawable.diy_home_bottom_ic_setup
    val homeBottomIcCalculator = app.tools.R.drawable.diy_home_bottom_ic_calculator
    val homeBottomIcCamera = app.tools.R.drawable.diy_home_bottom_ic_camera
    val homeBottomIcFlashlight = app.tools.R.drawable.diy_home_bottom_ic_flashlight
    val homeBottomIcFlashlightSelect = app.tools.R.drawable.diy_home_bottom_ic_flashlight_select
    val homeBottomIcRecord = app.tools.R.drawable.diy_home_bottom_ic_record
    val homeBottomIcRecordSelect = app.tools.R.drawable.diy_home_bottom_ic_record_select
    val homeBottomIcRecording = app.tools.R.drawable.diy_home_bottom_ic_recording
    val homeSecondIcFocus = app.tools.R.drawable.diy_home_second_ic_focus
    val homeSecondIcFocusSelect = app.tools.R.drawable.diy_home_second_ic_focus_select
    val homeSecondIcLocking = app.tools.R.drawable.diy_home_second_ic_locking
    val homeSecondIcLockingSelect = app.tools.R.drawable.diy_home_second_ic_locking_select
    val homeSecondIcRing = app.tools.R.drawable.diy_home_second_ic_ring
    val homeSecondIcRingSelect = app.tools.R.drawable.diy_home_second_ic_ring_select
    /**
     * The two focus-text drawables, tinted with fontColor, are also the sources for
     * diyDoNotDisturbModeBitmaps.
     */
    var homeSecondTxtFocusSelect: Drawable? = null
    var homeSecondTxtFocus: Drawable? = null
    val controlIcHotspot = app.tools.R.drawable.diy_control_ic_hotspot
    val controlIcSync = app.tools.R.drawable.diy_control_ic_sync
    val musicImDefault = app.tools.R.drawable.diy_music_im_default
    val musicBgMusicProgress = app.tools.R.drawable.diy_music_bg_music_progress
    val musicBgSoundProgress = app.tools.R.drawable.diy_music_bg_sound_progress
    val musicIcMusicProgress = app.tools.R.drawable.diy_music_ic_music_progress
    val musicIcSoundProgress = app.tools.R.drawable.diy_music_ic_sound_progress
    val musicImMusicProgress = app.tools.R.drawable.diy_music_im_music_progress
    val musicImSoundProgress = app.tools.R.drawable.diy_music_im_sound_progress
    val homeLightIcon = app.tools.R.drawable.diy_home_light_icon

    /** 勿扰文字的两张位图（选中、未选中）；任一张生成失败时为 null */
    var diyDoNotDisturbModeBitmaps: List<Bitmap>? = null

    const val controlSpecAssetPath = "diy/diy_control_spec.json"
    /**
     * Animation paths come in open/close pairs for the locking, record, flashlight, focus and ring
     * controls.
     */
    const val homeSecondIcLockingOpenAnimationAssetPath = "assets://diy/diy_home_second_ic_locking_open.pag"
    const val homeSecondIcLockingCloseAnimationAssetPath = "assets://diy/diy_home_second_ic_locking_close.pag"
    const val homeBottomIcRecordOpenAnimationAssetPath = "assets://diy/diy_home_bottom_ic_record_open.pag"
    const val homeBottomIcRecordCloseAnimationAssetPath = "assets://diy/diy_home_bottom_ic_record_close.pag"
    const val homeBottomIcFlashlightOpenAnimationAssetPath = "assets://diy/diy_home_bottom_ic_flashlight_open.pag"
    const val homeBottomIcFlashlightCloseAnimationAssetPath = "assets://diy/diy_home_bottom_ic_flashlight_close.pag"
    const val homeSecondIcFocusOpenAnimationAssetPath = "assets://diy/diy_home_second_ic_focus_open.pag"
    const val homeSecondIcFocusCloseAnimationAssetPath = "assets://diy/diy_home_second_ic_focus_close.pag"
    const val homeSecondIcRingOpenAnimationAssetPath = "assets://diy/diy_home_second_ic_ring_open.pag"
    const val homeSecondIcRingCloseAnimationAssetPath = "assets://diy/diy_home_second_ic_ring_close.pag"

    /**
     * Draws the drawable onto a new ARGB_8888 bitmap at its intrinsic size. It works on a copy
     * from constantState.newDrawable() when one exists, so setting bounds leaves the caller's
     * instance alone. It returns null when either intrinsic dimension is 0 or negative, as with
     * drawables that report no intrinsic size (-1). Because runCatching catches any Throwable,
     * including a failed allocation, any error also yields null.
     */
    private fun toBitmapSafely(drawable: Drawable): Bitmap? {
        return runCatching {
            val immutable = drawable.constantState?.newDrawable()?.mutate() ?: drawable.mutate()
            val w = immutable.intrinsicWidth
            // The bare return inside the inline runCatching block returns from toBitmapSafely
            // itself.
            if (w <= 0) return null
            val h = immutable.intrinsicHeight
            if (h <= 0) return null
            // Bounds default to an empty rect, so without this step draw would paint nothing onto
            // the bitmap.
            immutable.setBounds(0, 0, w, h)
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                immutable.draw(canvas)
            }
        }.getOrNull()
    }

    /**
     * Must run after svgColor, fontColor and shape hold their final values, because it reads them
     * once and bakes them into the drawables. Each field gets its own loader call rather than
     * sharing one result, since a drawable keeps only one tint.
     */
    fun renderingSvg(context: Context) {
        // Example: with the default svgColor, commonControlBg is the shape filled with 30% white.
        // The four select variants below reuse the same shape with the blue, orange, white and
        // translucent-white theme colors.
        commonControlBg = CenterControllerUtils.getDiyControlDrawable(shape, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        commonControlBgSelect1 = CenterControllerUtils.getDiyControlDrawable(shape, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ThemeConstants.colorBlue.toColorInt()) } }
        commonControlBgSelect2 = CenterControllerUtils.getDiyControlDrawable(shape, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ThemeConstants.colorOrange.toColorInt()) } }
        commonControlBgSelect3 = CenterControllerUtils.getDiyControlDrawable(shape, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ThemeConstants.colorWhite.toColorInt()) } }
        commonControlBgSelect4 = CenterControllerUtils.getDiyControlDrawable(shape, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ThemeConstants.colorTranslucentWhite.toColorInt()) } }

        // The same slide resource is loaded twice: once tinted with svgColor as the resting
        // background, and once in white as the selected state.
        val commonHomeSoundSlide = app.tools.R.drawable.diy_common_home_sound_slide
        commonControl2Bg = CenterControllerUtils.loadMutableDrawable(commonHomeSoundSlide, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        commonControl2Select = CenterControllerUtils.loadMutableDrawable(commonHomeSoundSlide, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ThemeConstants.colorWhite.toColorInt()) } }
        commonControl3Bg = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_home_second_bg_focus, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        commonControl4Bg = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_home_control_bg, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        commonControl5Bg = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_control_bg, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        commonControl6Bg = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_music_bg, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, svgColor.toColorInt()) } }
        // The text drawables take fontColor instead of svgColor, so text and icons can be colored
        // separately.
        homeSecondTxtFocusSelect = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_home_second_txt_focus_select, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, fontColor.toColorInt()) } }
        homeSecondTxtFocus = CenterControllerUtils.loadMutableDrawable(app.tools.R.drawable.diy_home_second_txt_focus, context)?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, fontColor.toColorInt()) } }

        // Index 0 is the selected bitmap and index 1 the unselected one. listOfNotNull drops a
        // failed entry, and takeIf then needs a size of 2. So if only homeSecondTxtFocus fails,
        // the one-element list is discarded and the field becomes null rather than a misaligned
        // list.
        diyDoNotDisturbModeBitmaps = listOfNotNull(
            homeSecondTxtFocusSelect?.let { toBitmapSafely(it) },
            homeSecondTxtFocus?.let { toBitmapSafely(it) }
        ).takeIf { it.size == 2 }
    }

    /**
     * The defaults here repeat the field initializers and must be kept equal to them. After reset,
     * every generated drawable field stays null until renderingSvg runs again.
     */
    fun reset() {
        key = ""
        svgColor = "#4DFFFFFF"
        fontColor = "#FFFFFF"
        shape = 0
        homeBg = app.tools.R.drawable.diy_home_bg
        // Replaces the reference with a new instance. Code still holding the old config object
        // keeps its values.
        myControllerJsonConfig = MyControllerJsonConfig()

        commonControlBg = null
        commonControlBgSelect1 = null
        commonControlBgSelect2 = null
        commonControlBgSelect3 = null
        commonControlBgSelect4 = null
        commonControl2Bg = null
        commonControl2Select = null
        commonControl3Bg = null
        commonControl4Bg = null
        commonControl5Bg = null
        commonControl6Bg = null
        homeSecondTxtFocusSelect = null
        homeSecondTxtFocus = null
        // Cleared together with the drawables, so no bitmaps from an earlier renderingSvg call are
        // left behind.
        diyDoNotDisturbModeBitmaps = null
    }
}
