/*
 * Chooses between the new-user and old-user frequency rules, each defaulting to a fresh
 * InterUserAdStrategy when its key is absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName
import remoteconfig.FirebaseRemoteConfigManager

data class InterAdStrategyFrequency (
    @SerializedName("new_user")
    private val newUser: InterUserAdStrategy = InterUserAdStrategy(),
    @SerializedName("old_user")
    private val oldUser: InterUserAdStrategy = InterUserAdStrategy(),
) {
    val userModel: InterUserAdStrategy
        get() {
            // The getter runs on every access, so the chosen rules follow the current isNewInstall
            // result.
            return if (FirebaseRemoteConfigManager.isNewInstall()) {
                newUser
            } else {
                oldUser
            }
        }
}
