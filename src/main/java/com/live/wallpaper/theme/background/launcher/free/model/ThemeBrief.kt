package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

// Brief of a theme; only the key takes part in equality.
data class ThemeBrief(
    var key: String? = null
) : BaseBrief() {
    /**
     * Body properties stay out of equals, hashCode, copy and toString.
     */
    var id: Int = 0
    @SerializedName("img")
    var imgGP: String? = null
    var imgPreview: String? = null
    var name: String? = null
    @SerializedName("text")
    var pkgName: String? = null

    /**
     * The preview uses imgPreview, not imgGP.
     */
    override fun getPreview(): String? {
        return imgPreview
    }
}
