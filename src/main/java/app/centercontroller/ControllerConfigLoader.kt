/*
 * Loads the center-controller setup named by a key into the shared singleton models, then runs the
 * bound callbacks on the main thread. `load()` first stores the enable flag, then picks one of two
 * paths for a non-blank key. Keys starting with "diy_" switch `GridOrderCache` to mode 1 and fill
 * `DiyControllerConfigModel` from a cached preview config plus a bundled asset JSON. Any other key
 * switches to mode 0 and fills `MyControllerConfigModel` by matching files in the downloaded
 * resource folder by exact file name. Each path resets the other path's model, and both paths end
 * by saving the key as the applied state.
 */
package app.centercontroller

import android.content.Context
import app.download2.WallpaperStorage
import com.google.gson.Gson
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerJsonConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PrefsHelper
import config.ControllerConfigRepository

/**
 * `isEnable` is only written to preferences, `key` selects the load path and resource folder, and
 * `isZm` matters only on the "diy_" path, where it decides whether the stored diy grid order is
 * kept and reloaded or wiped.
 */
internal class ControllerConfigLoader(
    private val ctx: Context,
    private val isEnable: Boolean,
    private val key: String,
    private val isZm: Boolean,
) {

    /**
     * Suspends only for the final switch to `Dispatchers.Main`. All preference writes, file
     * listing, file reads and asset reads before that run on whatever dispatcher the caller uses.
     */
    suspend fun load() {
        // Written before the key check, so even a call with a blank key updates the stored enable
        // flag.
        PrefsHelper.put("PREF_KEY_CENTER_CONTROL", isEnable, PrefsHelper.getPrefs("ad_mediation_prefs"))
        // A blank key such as "" or "   " skips all loading and the apply-state save, yet still
        // falls through to the callbacks below.
        if (key.isNotBlank()) {
            // Plain prefix test: "diy_42" takes the diy branch, while "42" or "DIY_42" take the
            // downloaded-resource branch.
            if (key.startsWith("diy_")) {
                // Mode 1 is set here and mode 0 in the other branch, so the grid mode always
                // matches whichever model this call fills.
                GridOrderCache.setMode(1, ctx)
                if (isZm) {
                    // With `isZm` true the saved diy order is kept and reloaded into the cache
                    // rather than discarded.
                    GridOrderCache.refresh(ctx)
                } else {
                    // Clears both the persisted diy order and the in-memory map. If the map were
                    // not cleared, entries from the previous order would stay in `GridOrderCache`
                    // until the next refresh. The clear holds the map's own monitor as its lock.
                    PrefsHelper.put("PREF_KEY_GRID_ORDER_DIY", "", PrefsHelper.getPrefs("ad_mediation_prefs"))
                    val orderMap = GridOrderCache.orderMap
                    // Locks on the map instance itself, so any other code that synchronizes on
                    // `GridOrderCache.orderMap` cannot run against it mid-clear.
                    synchronized(orderMap) {
                        orderMap.clear()
                    }
                }
                // Both models are reset, so no images, paths or parsed spec from an earlier key
                // remain. The diy key is then assigned after the resets.
                MyControllerConfigModel.reset()
                DiyControllerConfigModel.reset()
                DiyControllerConfigModel.key = key
                // A single try covers the refresh, preview lookup, SVG rendering and asset parse.
                // An exception at any step skips the steps after it, but the apply state is still
                // saved and the callbacks still run.
                try {
                    //先刷新一次，看有没有预览
                    GridOrderCache.refresh(ctx)
                    //看有没有预览图
                    GridOrderCache.loadDiyConfig(ctx, key)?.let { config: DiyControlPreviewConfig ->
                        DiyControllerConfigModel.shape = config.shape
                        // `svgColor` is read through a method on the preview config, unlike the
                        // other fields copied here, which are plain properties.
                        DiyControllerConfigModel.svgColor = config.svgColor()
                        DiyControllerConfigModel.fontColor = config.fontColor
                        // A null background keeps the model's current `homeBg`, that is, whatever
                        // value the reset above left.
                        DiyControllerConfigModel.homeBg = config.background ?: DiyControllerConfigModel.homeBg
                    }
                    // Runs after the preview values are copied, so rendering uses the cached shape
                    // and colors when a preview exists, or the post-reset values when
                    // `loadDiyConfig` returned null.
                    DiyControllerConfigModel.renderingSvg(ctx)
                    // Every diy key shares the same bundled spec asset. The `use` block closes the
                    // reader even when Gson throws.
                    ctx.assets.open("diy/diy_control_spec.json").bufferedReader().use {
                        DiyControllerConfigModel.myControllerJsonConfig =
                            Gson().fromJson(it, MyControllerJsonConfig::class.java)
                    }
                } catch (e: Exception) {
                    // Failures are only printed. The diy model may then be partly filled, for
                    // example with shape and colors set but no JSON spec.
                    e.printStackTrace()
                }
            } else {
                // Non-diy keys always leave the grid in mode 0, whether or not the resources below
                // are reloaded.
                GridOrderCache.setMode(0, ctx)
                // The diy model is cleared on every non-diy call, so only one of the two models is
                // populated after this branch.
                DiyControllerConfigModel.reset()
                // Re-applying the key already loaded skips the folder scan entirely. For example,
                // a second call with "abc" keeps all existing `MyControllerConfigModel` fields and
                // goes straight to the refresh below.
                if (MyControllerConfigModel.key != key && key.isNotEmpty()) {
                    //加载资源
                    MyControllerConfigModel.reset()
                    // The returned `File` is treated as a directory whose direct children are
                    // matched by name. Subfolders are not searched.
                    val file = WallpaperStorage.getControlResource(ctx, key)
                    // The key is recorded before the scan. Fields for files missing from the
                    // folder therefore keep their reset values under the new key.
                    MyControllerConfigModel.key = key
                    // `listFiles()` returns null when the path is not a readable directory. In
                    // that case no field is set, and the model stays reset apart from its key.
                    file.listFiles()?.forEach {
                        // Matching is on the exact file name, case included. Names not listed here
                        // are ignored, and a missing file simply leaves its field unset.
                        when (it.name) {
                            "home_second_ic_focus_close.pag" -> {
                                // Animation files (.pag) are stored as path strings, whereas
                                // images are stored as the `File` objects themselves.
                                MyControllerConfigModel.homeSecondIcFocusCloseAnimationPath = it.path
                            }

                            "home_second_ic_locking_select.png" -> {
                                MyControllerConfigModel.homeSecondIcLockingSelect = it
                            }

                            "light_ic_auto_bright_select.png" -> {
                                MyControllerConfigModel.lightIcAutoBrightSelect = it
                            }

                            "music_im_default.png" -> {
                                MyControllerConfigModel.musicImDefault = it
                            }
                            "common_control_ic_bluetooth.png" -> {
                                MyControllerConfigModel.commonControlIcBluetooth = it
                            }
                            "common_music_ic_play.png" -> {
                                MyControllerConfigModel.commonMusicIcPlay = it
                            }
                            "music_ic_sound_progress.png" -> {
                                MyControllerConfigModel.musicIcSoundProgress = it
                            }
                            "home_second_ic_ring_open.pag" -> {
                                MyControllerConfigModel.homeSecondIcRingOpenAnimationPath = it.path
                            }
                            "control_spec.json" -> {
                                // A malformed or unreadable control_spec.json is only printed. The
                                // spec keeps its reset value, and the other files in the listing
                                // are still assigned.
                                try {
                                    MyControllerConfigModel.myControllerJsonConfig =
                                        Gson().fromJson(
                                            it.readText(), MyControllerJsonConfig::class.java
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            "music_im_sound_progress.png" -> {
                                MyControllerConfigModel.musicImSoundProgress = it
                            }
                            "home_bottom_ic_flashlight_open.pag" -> {
                                MyControllerConfigModel.homeBottomIcFlashlightOpenAnimationPath =
                                    it.path
                            }
                            "common_control_wifi_select.png" -> {
                                MyControllerConfigModel.commonControlWifiSelect = it
                            }
                            "home_bottom_ic_battery.png" -> {
                                MyControllerConfigModel.homeBottomIcBattery = it
                            }
                            "common_home_sound_big.png" -> {
                                MyControllerConfigModel.commonHomeSoundBig = it
                            }
                            "common_control_wifi.png" -> {
                                MyControllerConfigModel.commonControlWifi = it
                            }
                            "common_control_ic_data.png" -> {
                                MyControllerConfigModel.commonControlIcData = it
                            }
                            "light_ic_light.png" -> {
                                MyControllerConfigModel.lightIcLight = it
                            }
                            "home_second_ic_ring_select.png" -> {
                                MyControllerConfigModel.homeSecondIcRingSelect = it
                            }
                            "preview.jpg" -> {
                                // The preview image is loaded alongside the runtime assets into
                                // the same model.
                                MyControllerConfigModel.preview = it
                            }
                            "home_light_icon.png" -> {
                                MyControllerConfigModel.homeLightIcon = it
                            }
                            "common_music_ic_previous.png" -> {
                                MyControllerConfigModel.commonMusicIcPrevious = it
                            }
                            "music_bg_music_progress.png" -> {
                                MyControllerConfigModel.musicBgMusicProgress = it
                            }
                            "home_bottom_ic_flashlight_select.png" -> {
                                MyControllerConfigModel.homeBottomIcFlashlightSelect = it
                            }
                            "common_home_sound_bg.png" -> {
                                MyControllerConfigModel.commonHomeSoundBg = it
                            }
                            "home_bottom_ic_record_open.pag" -> {
                                MyControllerConfigModel.homeBottomIcRecordOpenAnimationPath = it.path
                            }
                            "home_second_ic_locking_open.pag" -> {
                                MyControllerConfigModel.homeSecondIcLockingOpenAnimationPath = it.path
                            }
                            "control_bg.png" -> {
                                MyControllerConfigModel.controlBg = it
                            }
                            "common_music_ic_pause.png" -> {
                                MyControllerConfigModel.commonMusicIcPause = it
                            }
                            "home_second_ic_focus_select.png" -> {
                                MyControllerConfigModel.homeSecondIcFocusSelect = it
                            }
                            "home_music_bg.png" -> {
                                MyControllerConfigModel.homeMusicBg = it
                            }
                            "home_second_ic_focus.png" -> {
                                MyControllerConfigModel.homeSecondIcFocus = it
                            }
                            "common_control_ic_bluetooth_select.png" -> {
                                MyControllerConfigModel.commonControlIcBluetoothSelect = it
                            }
                            "home_bg.jpg" -> {
                                // The home background here is a .jpg, while `control_bg.png` above
                                // feeds a separate field.
                                MyControllerConfigModel.homeBg = it
                            }
                            "music_bg_sound_progress.png" -> {
                                MyControllerConfigModel.musicBgSoundProgress = it
                            }
                            "common_light_slide.png" -> {
                                MyControllerConfigModel.commonLightSlide = it
                            }
                            "home_bottom_ic_setup.png" -> {
                                MyControllerConfigModel.homeBottomIcSetup = it
                            }
                            "light_ic_auto_bright.png" -> {
                                MyControllerConfigModel.lightIcAutoBright = it
                            }
                            "home_bottom_ic_record.png" -> {
                                MyControllerConfigModel.homeBottomIcRecord = it
                            }
                            "common_light_bg.png" -> {
                                MyControllerConfigModel.commonLightBg = it
                            }
                            "home_second_ic_focus_open.pag" -> {
                                MyControllerConfigModel.homeSecondIcFocusOpenAnimationPath = it.path
                            }
                            "home_bottom_ic_timing.png" -> {
                                MyControllerConfigModel.homeBottomIcTiming = it
                            }
                            "common_home_sound_slide.png" -> {
                                MyControllerConfigModel.commonHomeSoundSlide = it
                            }
                            "common_control_ic_data_select.png" -> {
                                MyControllerConfigModel.commonControlIcDataSelect = it
                            }
                            "home_second_ic_ring_close.pag" -> {
                                MyControllerConfigModel.homeSecondIcRingCloseAnimationPath = it.path
                            }
                            "light_ic_night_shift_select.png" -> {
                                MyControllerConfigModel.lightIcNightShiftSelect = it
                            }
                            "control_ic_sync.png" -> {
                                MyControllerConfigModel.controlIcSync = it
                            }
                            "common_home_sound_mute.png" -> {
                                MyControllerConfigModel.commonHomeSoundMute = it
                            }
                            "home_bottom_ic_flashlight.png" -> {
                                MyControllerConfigModel.homeBottomIcFlashlight = it
                            }
                            "control_ic_hotspot.png" -> {
                                MyControllerConfigModel.controlIcHotspot = it
                            }
                            "home_bottom_ic_calculator.png" -> {
                                MyControllerConfigModel.homeBottomIcCalculator = it
                            }
                            "common_control_ic_airplane.png" -> {
                                // File names with "airplane" map to fields spelled with
                                // "AirplaneMode". Changing the file-name strings and the field
                                // names must be kept separate.
                                MyControllerConfigModel.commonControlIcAirplaneMode = it
                            }
                            "home_bottom_diy_bg.png" -> {
                                MyControllerConfigModel.homeBottomDiyBg = it
                            }
                            "home_second_ic_locking.png" -> {
                                MyControllerConfigModel.homeSecondIcLocking = it
                            }
                            "home_bottom_ic_screenshot.png" -> {
                                MyControllerConfigModel.homeBottomIcScreenshot = it
                            }
                            "home_control_bg.png" -> {
                                MyControllerConfigModel.homeControlBg = it
                            }
                            "home_second_ic_ring.png" -> {
                                MyControllerConfigModel.homeSecondIcRing = it
                            }
                            "home_bottom_ic_recording.png" -> {
                                MyControllerConfigModel.homeBottomIcRecording = it
                            }
                            "home_bottom_ic_record_close.pag" -> {
                                MyControllerConfigModel.homeBottomIcRecordCloseAnimationPath =
                                    it.path
                            }
                            "home_bottom_ic_camera.png" -> {
                                MyControllerConfigModel.homeBottomIcCamera = it
                            }
                            "control_ic_hotspot_select.png" -> {
                                MyControllerConfigModel.controlIcHotspotSelect = it
                            }
                            "common_control_ic_airplane_select.png" -> {
                                MyControllerConfigModel.commonControlIcAirplaneModeSelect = it
                            }
                            "control_ic_sync_select.png" -> {
                                MyControllerConfigModel.controlIcSyncSelect = it
                            }
                            "music_bg.png" -> {
                                MyControllerConfigModel.musicBg = it
                            }
                            "home_second_ic_locking_close.pag" -> {
                                MyControllerConfigModel.homeSecondIcLockingCloseAnimationPath = it.path
                            }
                            "home_bottom_ic_flashlight_close.pag" -> {
                                MyControllerConfigModel.homeBottomIcFlashlightCloseAnimationPath = it.path
                            }
                            "music_ic_music_progress.png" -> {
                                MyControllerConfigModel.musicIcMusicProgress = it
                            }
                            "common_music_ic_next.png" -> {
                                MyControllerConfigModel.commonMusicIcNext = it
                            }
                            "light_ic_night_shift.png" -> {
                                MyControllerConfigModel.lightIcNightShift = it
                            }
                            "home_bottom_ic_record_select.png" -> {
                                MyControllerConfigModel.homeBottomIcRecordSelect = it
                            }
                            "music_im_music_progress.png" -> {
                                MyControllerConfigModel.musicImMusicProgress = it
                            }

                        }
                    }
                }
                // Runs on every non-diy call, including a repeated key that skipped the scan, so
                // the grid order is re-read after mode 0 is set.
                GridOrderCache.refresh(ctx)
            }
            //保存最后应用的密钥
            ControllerConfigRepository.saveApplyState(ctx, key)
        }
        //执行回调
        withContext(Dispatchers.Main) {
            // A new `ControllerActions` instance is created for each call, and its bind callbacks
            // run on the main thread after all model updates and the apply-state save are done.
            ControllerActions().executeBindCallbacks()
        }
    }

}
