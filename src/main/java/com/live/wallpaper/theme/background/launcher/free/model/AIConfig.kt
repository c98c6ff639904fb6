/*
 * Holds AI settings for new and old users, read from JSON keys new_user and old_user.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import remoteconfig.FirebaseRemoteConfigManager
import com.google.gson.annotations.SerializedName

data class AIConfig (
    @SerializedName("new_user")
    private val newUser: UseAIConfigModel = UseAIConfigModel(),
    @SerializedName("old_user")
    private val oldUser: UseAIConfigModel = UseAIConfigModel()
){
    fun getUserModel(): UseAIConfigModel {
        // Checked on every call, so the returned model can change without rebuilding this object.
        return if (FirebaseRemoteConfigManager.isNewInstall()) {
            newUser
        } else {
            oldUser
        }
    }
}
