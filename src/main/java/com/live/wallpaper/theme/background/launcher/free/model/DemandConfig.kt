package com.live.wallpaper.theme.background.launcher.free.model

import w9.c_2

data class DemandConfig(
        @c_2("theme_list_clickcount_5") var theme5Pop: Int = 1,
        @c_2("theme_list_clickcount_10") var theme10Pop: Int = 2,
) {
    /**
     * Only zero disables; any other value, even negative, enables the popup.
     */
    val theme5PopEnabled: Boolean
        get() = (theme5Pop != 0)

    val theme10PopEnabled: Boolean
        get() = (theme10Pop != 0)
}
