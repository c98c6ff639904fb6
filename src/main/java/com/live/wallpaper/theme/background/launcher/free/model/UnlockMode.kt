/*
 * Three ways an item can be unlocked, read by the unlock button helpers.
 */
package com.live.wallpaper.theme.background.launcher.free.model

enum class UnlockMode {
    COIN,
    DOUBLE,
    COIN_WATERMARK
}
