/*
 * Holds, for the whole process, the assets of one control-center theme: an identifying key, a
 * parsed JSON config, ten animation paths kept as strings, and image files for icons, sliders,
 * backgrounds and a preview. Every asset field is nullable and starts as null, so readers must
 * handle a missing image or animation. Code elsewhere fills the fields. reset returns them all to
 * their starting values, and is the step to run before loading another theme so nothing from the
 * previous one is left over.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import java.io.File

/**
 * Being a Kotlin object, this is a single instance created on first access, so a change made by
 * any writer is seen by every reader in the process.
 */
object MyControllerConfigModel {
    var key: String = ""
    /**
     * Defaults to a config built by its no-argument constructor. reset assigns a new instance
     * instead of changing this one, so code that kept the old reference still sees the old values.
     */
    var myControllerJsonConfig: MyControllerJsonConfig = MyControllerJsonConfig()

    /**
     * Sets every field declared in this object back to its initializer value. It only drops
     * references, so the image files themselves stay on disk. A field added to the object must
     * also be cleared here, or its value carries over into the next theme.
     */
    fun reset() {
        this.key = ""
        this.myControllerJsonConfig = MyControllerJsonConfig()
        // The ten animation entries are path strings, unlike the image entries below, which are
        // File objects.
        homeBottomIcFlashlightCloseAnimationPath = null
        homeBottomIcFlashlightOpenAnimationPath = null
        homeBottomIcRecordCloseAnimationPath = null
        homeBottomIcRecordOpenAnimationPath = null
        homeSecondIcFocusCloseAnimationPath = null
        homeSecondIcFocusOpenAnimationPath = null
        homeSecondIcLockingCloseAnimationPath = null
        homeSecondIcLockingOpenAnimationPath = null
        homeSecondIcRingCloseAnimationPath = null
        homeSecondIcRingOpenAnimationPath = null
        // 设置控制icon缓存
        commonControlIcAirplaneModeSelect = null
        commonControlIcAirplaneMode = null
        commonControlIcBluetoothSelect = null
        commonControlIcBluetooth = null
        commonControlIcDataSelect = null
        commonControlIcData = null
        commonControlWifiSelect = null
        commonControlWifi = null
        // 设置音效控制icon缓存
        commonHomeSoundBg = null
        commonHomeSoundBig = null
        commonHomeSoundMute = null
        commonHomeSoundSlide = null
        // 设置亮度控制icon缓存
        commonLightBg = null
        commonLightSlide = null
        // 设置音乐控制icon缓存
        commonMusicIcNext = null
        commonMusicIcPause = null
        commonMusicIcPlay = null
        commonMusicIcPrevious = null
        // 设置快捷开关控制icon缓存
        controlBg = null
        controlIcHotspotSelect = null
        controlIcHotspot = null
        controlIcSyncSelect = null
        controlIcSync = null
        // 设置主页面控制icon缓存
        homeBg = null
        homeBottomDiyBg = null
        homeBottomIcBattery = null
        homeBottomIcCalculator = null
        homeBottomIcCamera = null
        homeBottomIcFlashlightSelect = null
        homeBottomIcFlashlight = null
        homeBottomIcRecordSelect = null
        homeBottomIcRecord = null
        homeBottomIcRecording = null
        homeBottomIcScreenshot = null
        homeBottomIcSetup = null
        homeBottomIcTiming = null
        homeControlBg = null
        homeLightIcon = null
        homeMusicBg = null
        homeSecondIcFocusSelect = null
        homeSecondIcFocus = null
        homeSecondIcLockingSelect = null
        homeSecondIcLocking = null
        homeSecondIcRingSelect = null
        homeSecondIcRing = null
        // 设置亮度icon缓存
        lightIcAutoBrightSelect = null
        lightIcAutoBright = null
        lightIcLight = null
        lightIcNightShiftSelect = null
        lightIcNightShift = null
        musicBgMusicProgress = null
        musicBgSoundProgress = null
        musicBg = null
        musicIcMusicProgress = null
        musicIcSoundProgress = null
        musicImDefault = null
        musicImMusicProgress = null
        musicImSoundProgress = null
        // 设置预览图
        preview = null
    }

    /**
     * 预览图
     */
    var preview: File? = null

    //region 通用控制
    /**
     * 录屏开始动画
     */
    var homeBottomIcRecordOpenAnimationPath: String? = null
    /**
     * 录屏结束动画
     */
    var homeBottomIcRecordCloseAnimationPath: String? = null
    /**
     * 手电筒开启动画
     */
    var homeBottomIcFlashlightOpenAnimationPath: String? = null
    /**
     * 手电筒关闭动画
     */
    var homeBottomIcFlashlightCloseAnimationPath: String? = null
    /**
     * Focus开启动画
     */
     var homeSecondIcFocusOpenAnimationPath: String? = null
    /**
     * Focus关闭动画
     */
     var homeSecondIcFocusCloseAnimationPath: String? = null

    /**
     * 静默开启动画
     */
     var homeSecondIcRingOpenAnimationPath: String? = null
    /**
     * 静默关闭动画
     */
     var homeSecondIcRingCloseAnimationPath: String? = null
    /**
     * 锁定屏幕开启动画
     */
     var homeSecondIcLockingOpenAnimationPath: String? = null
    /**
     * 锁定屏幕关闭动画
     */
     var homeSecondIcLockingCloseAnimationPath: String? = null

    /**
     * 飞行模式图标
     */
     var commonControlIcAirplaneModeSelect: File? = null
     /**
      * Unselected partner of the field above. The KDoc above attaches only to the Select field, so
      * this one has none of its own. Each two-state icon is kept as such a Select/plain pair, and
      * reset clears both.
      */
     var commonControlIcAirplaneMode: File? = null
    /**
     * 蓝牙图标
     */
     var commonControlIcBluetoothSelect: File? = null
     var commonControlIcBluetooth: File? = null
    /**
     * 数据图标
     */
     var commonControlIcDataSelect: File? = null
     var commonControlIcData: File? = null
    /**
     * wifi图标
     */
     var commonControlWifiSelect: File? = null
     var commonControlWifi: File? = null
    // 声音图片
    /**
     * 声音滑动背景
     */
     var commonHomeSoundBg: File? = null
    /**
     * 声音
     */
     var commonHomeSoundBig: File? = null
    /**
     * 静默
     */
     var commonHomeSoundMute: File? = null
    /**
     * 标识图标
     */
     var commonHomeSoundSlide: File? = null
    // 亮度
    /**
     * 滑动背景
     */
     var commonLightBg: File? = null
    /**
     * 标识图标
     */
     var commonLightSlide: File? = null
    // 音乐
    /**
     * 下一曲图标
     */
     var commonMusicIcNext: File? = null
    /**
     * 暂停图标
     */
     var commonMusicIcPause: File? = null
    /**
     * 开启图标
     */
     var commonMusicIcPlay: File? = null
    /**
     * 上一曲图标
     */
     var commonMusicIcPrevious: File? = null
    // 快捷开关
    /**
     * 控制中心背景
     */
     var controlBg: File? = null
    /**
     * 热点开启
     */
     var controlIcHotspotSelect: File? = null
     /**
      * Same Select/plain pairing as the airplane-mode icons. The doc comment names only the
      * enabled image, and this field is its counterpart.
      */
     var controlIcHotspot: File? = null
    /**
     * 同步开启
     */
     var controlIcSyncSelect: File? = null
     var controlIcSync: File? = null
    /**
     * 背景图
     */
     var homeBg: File? = null
    /**
     * 底部背景
     */
     var homeBottomDiyBg: File? = null
    /**
     * 电池
     */
     var homeBottomIcBattery: File? = null
    /**
     * 计算
     */
     var homeBottomIcCalculator: File? = null
    /**
     * 相机
     */
     var homeBottomIcCamera: File? = null
    /**
     * 开启手电筒图片
     */
     var homeBottomIcFlashlightSelect: File? = null
     /**
      * Plain counterpart of the flashlight Select image. With the open and close animation paths
      * declared near the top, four fields together describe the flashlight button.
      */
     var homeBottomIcFlashlight: File? = null
    /**
     * 开启录屏图片
     */
     var homeBottomIcRecordSelect: File? = null
     var homeBottomIcRecord: File? = null
    /**
     * 录屏
     */
     var homeBottomIcRecording: File? = null
    /**
     * 截图
     */
     var homeBottomIcScreenshot: File? = null
    /**
     * 设置
     */
     var homeBottomIcSetup: File? = null
    /**
     * 计时器
     */
     var homeBottomIcTiming: File? = null
    /**
     * 控制中心背景图
     */
     var homeControlBg: File? = null
    /**
     * 手电筒亮度
     */
     var homeLightIcon: File? = null
    /**
     * 音乐播放背景图
     */
     var homeMusicBg: File? = null
    /**
     * Focus开启图标
     */
     var homeSecondIcFocusSelect: File? = null
     /**
      * Focus, Locking and Ring each follow the same pattern: a Select image, this plain image, and
      * an open/close animation path pair declared near the top.
      */
     var homeSecondIcFocus: File? = null
    /**
     * 锁屏开启图标
     */
     var homeSecondIcLockingSelect: File? = null
     var homeSecondIcLocking: File? = null
    /**
     * 静默开启图标
     */
     var homeSecondIcRingSelect: File? = null
     var homeSecondIcRing: File? = null
    // 设置亮度icon缓存
    /**
     * 自动亮度开启图标
     */
     var lightIcAutoBrightSelect: File? = null
     /**
      * Plain counterpart of the auto-brightness Select icon. Unlike the second-row icons, it has
      * no animation paths.
      */
     var lightIcAutoBright: File? = null
    /**
     * 标识
     */
     var lightIcLight: File? = null
    /**
     * 护眼模式开启图标
     */
     var lightIcNightShiftSelect: File? = null
     /**
      * Last Select/plain pair in the object. The music and sound progress files below are single
      * nullable files rather than pairs, and reset clears them like the rest.
      */
     var lightIcNightShift: File? = null
    /**
     * 音乐播放进度值
     */
     var musicBgMusicProgress: File? = null
    /**
     * 声音滑动进度值
     */
     var musicBgSoundProgress: File? = null
    /**
     * 音乐背景图片
     */
     var musicBg: File? = null
    /**
     * 音乐播放进度值
     */
     var musicIcMusicProgress: File? = null
    /**
     * 声音滑动进度值
     */
     var musicIcSoundProgress: File? = null
    /**
     * 默认背景图
     */
     var musicImDefault: File? = null
    /**
     * 音乐播放进度值
     */
     var musicImMusicProgress: File? = null
    /**
     * 声音滑动进度值
     */
     var musicImSoundProgress: File? = null
}
