/*
 * Maps three preview-slide settings from JSON; when a key is absent, slides are off, the ad
 * frequency is 1 and the banner button flag is false.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class ThemePreview(
    @SerializedName("preview_slide_on")
    var previewSlideOn: Boolean = false,

    @SerializedName("preview_slide_adsfreq")
    var previewSlideAdsFreq: Int = 1,

    @SerializedName("preview_medium_banner_btn_top")
    var previewMediumBannerBtnTop: Boolean = false
)
