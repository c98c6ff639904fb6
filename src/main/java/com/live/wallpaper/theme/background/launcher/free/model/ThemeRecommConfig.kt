/*
 * Maps two JSON keys; control is enabled by default and the category key defaults to f_2.b.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import k9.f_2

import com.google.gson.annotations.SerializedName

data class ThemeRecommConfig(
    @SerializedName("enable_control")
    var enableControl: Boolean = true,

    @SerializedName("theme_category_key")
    var themeCategoryKey: String = f_2.b
)
