package com.elbelix.widget.wallpaper.centercontroller.models

/**
 * Each value equals its constant's declaration index, 0 through 29; a new constant needs a
 * distinct value.
 */
enum class HomeCenterControllerType(val value: Int) {
    NETWORK_GROUP(0),    // 网络组
    AIRPLANE_MODE(1),    // 飞行模式
    MOBILE_DATA(2),      // 移动数据
    WIFI(3),             // WiFi
    BLUETOOTH(4),        // 蓝牙
    MUSIC(5),            // 音乐播控
    AUTO_ROTATE(6),      // 自动旋转
    MUTE(7),             // 静音
    DO_NOT_DISTURB(8),   // 免打扰
    BRIGHTNESS(9),       // 亮度
    VOLUME(10),           // 音量
    FLASHLIGHT(11),       // 手电筒
    TIMING(12),          // 计时器
    CALCULATOR(13),      // 计算器
    CAMERA(14),           // 相机
    RECORDING(15),       // 录音
    RECORD(16),          // 录屏
    BATTERY(17),         // 电池
    SCREENSHOT(18),      // 截屏
    SETUP(19),           // 设置
    DIY_LAUNCH_APP(20),   // 自定义快捷启动应用
    MUSIC_PREVIOUS(21),   // 音乐上一首
    MUSIC_PLAY_PAUSE(22), // 音乐播放/暂停
    MUSIC_NEXT(23),       // 音乐下一首
    AUTO_BRIGHTNESS(24),  // 自动亮度
    NIGHT_SHIFT(25),      // 护眼模式（夜间模式）
    HOTSPOT(26),         // 热点
    SYNC(27),            // 自动同步
    PLACEHOLDER(28),      // 占位
    SEPARATOR(29)
}
