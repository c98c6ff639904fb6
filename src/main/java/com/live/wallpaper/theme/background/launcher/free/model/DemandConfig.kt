/*
 * Maps two click-count keys from JSON through Gson and reports whether each popup setting is
 * enabled.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class DemandConfig(
        @SerializedName("theme_list_clickcount_5") var theme5Pop: Int = 1,
        @SerializedName("theme_list_clickcount_10") var theme10Pop: Int = 2,
) {
    /**
     * Any nonzero value, negatives included, counts as enabled; only zero disables it.
     */
    val theme5PopEnabled: Boolean
        get() = (theme5Pop != 0)

    val theme10PopEnabled: Boolean
        get() = (theme10Pop != 0)
}
