package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

// Brief of a theme; only the key takes part in equality.
data class ThemeBrief(
    var key: String? = null
) : BaseBrief() {
    /**
     * Body properties stay out of equals, hashCode, copy and toString.
     */
    var id: Int = 0
    @c_2("img")
    var imgGP: String? = null
    var imgPreview: String? = null
    var name: String? = null
    @c_2("text")
    var pkgName: String? = null

    /**
     * The preview uses imgPreview, not imgGP.
     */
    override fun getPreview(): String? {
        return imgPreview
    }
}
