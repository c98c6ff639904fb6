package com.live.wallpaper.theme.background.launcher.free.model

import u8.c_2

/**
 * Defaults: slide preview off, ad frequency 1, banner button not on top.
 */
data class ThemePreview(
    @c_2("preview_slide_on")
    var previewSlideOn: Boolean = false,

    @c_2("preview_slide_adsfreq")
    var previewSlideAdsFreq: Int = 1,

    @c_2("preview_medium_banner_btn_top")
    var previewMediumBannerBtnTop: Boolean = false
)
