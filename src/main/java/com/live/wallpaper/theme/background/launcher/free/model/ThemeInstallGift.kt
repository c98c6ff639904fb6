/*
 * Holds two gift models read from the JSON keys new_user and old_user. One of them is picked
 * through k.y(), and a chain of three checks decides whether the gift may be shown.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import T8.M_2

import V2.b_2

import android.content.Context

import k9.d_2
import k9.k

import l4.i_2

import com.google.gson.annotations.SerializedName

data class ThemeInstallGift(
    @SerializedName("new_user")
    private val newUser: UseThemeInstallGiftModel = UseThemeInstallGiftModel(),
    @SerializedName("old_user")
    private val oldUser: UseThemeInstallGiftModel = UseThemeInstallGiftModel()
) {
    /**
     * Calls d_2.d() first, then returns newUser when k.y() is true and oldUser otherwise.
     */
    fun getUserModel(): UseThemeInstallGiftModel {
        d_2.d()
        return if (k.y()) newUser else oldUser
    }

    /**
     * Checks run in order and stop at the first failure, so the result is true only when M_2.c()
     * is false, the theme_install_gift value read through i_2.u (default false) is true, and
     * b_2.a(context).d.n() is true.
     */
    fun needShowGift(context: Context): Boolean {
        return when {
            M_2.c() -> {
                false
            }
            !i_2.u(context, "theme_install_gift", false) -> {
                false
            }
            !b_2.a(context).d.n() -> {
                false
            }
            // allow show
            else -> true
        }
    }
}
