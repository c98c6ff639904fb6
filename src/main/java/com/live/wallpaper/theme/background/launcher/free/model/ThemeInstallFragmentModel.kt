/*
 * Plain mutable holder of an image, text, ad flag, start icon, goods name and position.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.graphics.Bitmap

data class ThemeInstallFragmentModel(
    var image: Bitmap,
    var txt: String,
    var showAd: Boolean,
    var startIcon: Int,
    var goodsName: String = "",
    var position:Int=0,
)
