/*
 * Holds Gson-mapped single-icon unlock and install switches plus an ad interval. Every parameter
 * has a default, so Kotlin emits a no-arg constructor and keys missing from the JSON keep these
 * defaults.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class IconInstallConfig (
    @SerializedName("singleicon_unlocktext")
    var unlockText: Boolean = false,

    @SerializedName("singleicon_unlockbadge")
    var unlockBadge: Boolean = true,

    @SerializedName("singleicon_first_free")
    var firstFree: Boolean = false,

    @SerializedName("install_finish_ok_btn")
    var installOK: Boolean = true,

    @SerializedName("singleicon_install_ad_interfreq")
    var installAdInterFreq: Int = 0,
)
