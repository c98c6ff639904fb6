package app.centercontroller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.elbelix.plugin.model.DiyControlStorageConfig
import java.io.File
import java.io.FileOutputStream
import app.centercontroller2.ControllerListUpdater
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.widget.wallpaper.centercontroller.models.ControllerVisualLayer
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel as D
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType.*
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel as M
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerJsonConfig
import com.elbelix.widget.wallpaper.centercontroller.models.SubIconItem

/**
 * The applied control center's tiles: their order (GridOrderCache, else [defaultOrder]) and their
 * look, from the downloaded theme's files (MyControllerConfigModel) or, for a DIY control center,
 * the tinted DIY drawables (DiyControllerConfigModel); a theme file that is missing falls back to
 * the DIY one.
 */
object ControllerConfig {

    @JvmStatic
    val instance: ControllerConfig get() = this

    /** True while the panel is shown. */
    @JvmField
    var isActive = false

    /** A switch tile's icon goes while its animation plays. */
    @JvmField
    var hideIconOnClick = false

    @JvmStatic
    val isDiyMode: Boolean get() = GridOrderCache.mode == 1

    val defaultOrder = listOf(NETWORK_GROUP, MUSIC, DO_NOT_DISTURB, BRIGHTNESS, VOLUME, FLASHLIGHT, RECORD, SCREENSHOT, CAMERA, CALCULATOR, TIMING, SETUP)

    /** Every tile the panel offers; those not on the grid are in the edit mode's add list. */
    val allTypes = defaultOrder + listOf(AUTO_ROTATE, MUTE, BATTERY, RECORDING)

    @JvmStatic
    fun getJsonConfig(): MyControllerJsonConfig = if (isDiyMode) D.myControllerJsonConfig else M.myControllerJsonConfig

    private fun pick(file: Any?, diy: Any?): Any? = if (isDiyMode) diy else file ?: diy

    @JvmStatic fun getMusicNextIcon() = pick(M.commonMusicIcNext, D.commonMusicIcNext)
    @JvmStatic fun getMusicPreviousIcon() = pick(M.commonMusicIcPrevious, D.commonMusicIcPrevious)
    @JvmStatic fun getBrightnessIcon() = pick(M.lightIcLight, D.lightIcLight)
    @JvmStatic fun getBrightnessProgress() = pick(M.commonLightSlide, D.commonControl2Select ?: D.musicIcMusicProgress)
    @JvmStatic fun getBrightnessBackground() = pick(M.commonLightBg, D.commonControl2Bg ?: D.musicBgMusicProgress)
    @JvmStatic fun getVolumeIcon() = pick(M.commonHomeSoundBig, D.commonHomeSoundBig)
    @JvmStatic fun getVolumeMuteIcon() = pick(M.commonHomeSoundMute, D.commonHomeSoundMute)
    @JvmStatic fun getVolumeProgress() = pick(M.commonHomeSoundSlide, D.commonControl2Select ?: D.musicIcSoundProgress)
    @JvmStatic fun getVolumeBackground() = pick(M.commonHomeSoundBg, D.commonControl2Bg ?: D.musicBgSoundProgress)

    /** [color] as a colour, or [default] where it is none. */
    @JvmStatic
    fun parseColor(default: Int, color: String?): Int = runCatching { Color.parseColor(color) }.getOrDefault(default)

    /** The tiles on the grid, in their order. */
    fun gridTypes(): List<HomeCenterControllerType> {
        val saved = synchronized(GridOrderCache.orderMap) { GridOrderCache.orderMap.values.toList() }
        return if (saved.isEmpty()) defaultOrder else saved.mapNotNull { item -> HomeCenterControllerType.values().firstOrNull { it.value == item.type } }
    }

    /** A switch of the network group, on (its selected icon on the open background) or off. */
    fun subIcon(type: HomeCenterControllerType, on: Boolean): SubIconItem {
        val (icon, select, diy) = when (type) {
            AIRPLANE_MODE -> Triple(M.commonControlIcAirplaneMode, M.commonControlIcAirplaneModeSelect, D.commonControlIcAirplaneMode)
            WIFI -> Triple(M.commonControlWifi, M.commonControlWifiSelect, D.commonControlWifi)
            MOBILE_DATA -> Triple(M.commonControlIcData, M.commonControlIcDataSelect, D.commonControlIcData)
            else -> Triple(M.commonControlIcBluetooth, M.commonControlIcBluetoothSelect, D.commonControlIcBluetooth)
        }
        val background = if (on) pick(M.controlBg, D.commonControlBgSelect1) else pick(M.controlBg, D.commonControlBg)
        return SubIconItem(type, ControllerVisualLayer(pick(if (on) select ?: icon else icon, diy), background))
    }

    /** Builds the grid's tiles and hands them to the panel ([updater]). */
    suspend fun loadList(context: Context, updater: ControllerListUpdater?) {
        GridOrderCache.refresh(context)
        applyConfigList(gridTypes().map { model(it) }, updater)
    }

    /** One tile of [type], closed, in the applied look. */
    fun model(type: HomeCenterControllerType): HomeCenterControllerModel {
        val tileBg = pick(M.controlBg, D.commonControlBg)
        val openBg = pick(M.controlBg, D.commonControlBgSelect1)
        fun tile(open: Any?, close: Any?, openPath: String? = null, closePath: String? = null) =
            HomeCenterControllerModel(type, false, ControllerVisualLayer(open, openBg, openPath), ControllerVisualLayer(close, tileBg, closePath))
        return when (type) {
            NETWORK_GROUP -> HomeCenterControllerModel(
                type, false, ControllerVisualLayer(null, pick(M.homeControlBg, D.commonControl4Bg)), ControllerVisualLayer(null, pick(M.homeControlBg, D.commonControl4Bg)),
                listOf(AIRPLANE_MODE, WIFI, MOBILE_DATA, BLUETOOTH).map { subIcon(it, false) },
            )
            MUSIC -> HomeCenterControllerModel(
                type, false,
                ControllerVisualLayer(pick(M.commonMusicIcPause, D.commonMusicIcPause), pick(M.homeMusicBg, D.commonControl6Bg)),
                ControllerVisualLayer(pick(M.commonMusicIcPlay, D.commonMusicIcPlay), pick(M.homeMusicBg, D.commonControl6Bg)),
            )
            DO_NOT_DISTURB -> tile(pick(M.homeSecondIcFocusSelect, D.homeSecondIcFocusSelect), pick(M.homeSecondIcFocus, D.homeSecondIcFocus),
                M.homeSecondIcFocusOpenAnimationPath ?: D.homeSecondIcFocusOpenAnimationAssetPath, M.homeSecondIcFocusCloseAnimationPath ?: D.homeSecondIcFocusCloseAnimationAssetPath)
            AUTO_ROTATE -> tile(pick(M.homeSecondIcLockingSelect, D.homeSecondIcLockingSelect), pick(M.homeSecondIcLocking, D.homeSecondIcLocking))
            MUTE -> tile(pick(M.homeSecondIcRingSelect, D.homeSecondIcRingSelect), pick(M.homeSecondIcRing, D.homeSecondIcRing))
            FLASHLIGHT -> tile(pick(M.homeBottomIcFlashlightSelect, D.homeBottomIcFlashlightSelect), pick(M.homeBottomIcFlashlight, D.homeBottomIcFlashlight))
            RECORD -> tile(pick(M.homeBottomIcRecordSelect, D.homeBottomIcRecordSelect), pick(M.homeBottomIcRecord, D.homeBottomIcRecord))
            else -> {
                val icon = when (type) {
                    SCREENSHOT -> pick(M.homeBottomIcScreenshot, D.homeBottomIcScreenshot)
                    CAMERA -> pick(M.homeBottomIcCamera, D.homeBottomIcCamera)
                    CALCULATOR -> pick(M.homeBottomIcCalculator, D.homeBottomIcCalculator)
                    TIMING -> pick(M.homeBottomIcTiming, D.homeBottomIcTiming)
                    SETUP -> pick(M.homeBottomIcSetup, D.homeBottomIcSetup)
                    BATTERY -> pick(M.homeBottomIcBattery, D.homeBottomIcBattery)
                    RECORDING -> pick(M.homeBottomIcRecording, D.homeBottomIcRecording)
                    else -> null
                }
                tile(icon, icon)
            }
        }
    }

    /**
     * Writes the DIY background [background] (a picture's Uri or path, a File, a Bitmap or a drawable
     * id) into [dir] as home_bg.jpg; nothing is written for another value or a picture that can't be read.
     */
    @JvmStatic
    fun saveBackground(context: Context, background: Any?, dir: File) {
        val bitmap = when (background) {
            is Bitmap -> background
            is Int -> BitmapFactory.decodeResource(context.resources, background)
            is File -> BitmapFactory.decodeFile(background.path)
            is String -> if (background.startsWith("/")) BitmapFactory.decodeFile(background)
                else runCatching { context.contentResolver.openInputStream(Uri.parse(background))?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
            else -> null
        } ?: return
        FileOutputStream(File(dir, DiyControlStorageConfig.BACKGROUND_FILE_NAME)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /** The saved look of the DIY control center [key]. */
    @JvmStatic
    fun loadConfig(context: Context, key: String): DiyControlPreviewConfig? = GridOrderCache.loadDiyConfig(context, key)
}
