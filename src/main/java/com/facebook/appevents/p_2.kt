package com.facebook.appevents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import com.live.wallpaper.theme.background.launcher.free.model.UnlockMode
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The app's own helper that the shrinker merged under this name (not a Facebook SDK class):
 * here the current unlock mode and the launcher's shortcut permission.
 */
object p_2 {
    /**
     * The unlock mode from remote config: android_watermark_unlock offers the watermark tier, whose
     * unlock is by ads when android_ads_unlock_popup is on and by coins when it is off. Without the
     * tier, items unlock with coins.
     */
    @JvmStatic
    fun x(): UnlockMode {
        val config = FirebaseRemoteConfigManager.getInstance()
        fun flag(key: String) = config.getBoolValue(key, config.defaults[key] as Boolean)
        return when {
            !flag("android_watermark_unlock") -> UnlockMode.COIN
            flag("android_ads_unlock_popup") -> UnlockMode.DOUBLE
            else -> UnlockMode.COIN_WATERMARK
        }
    }

    /** Whether the launcher lets the app add icons to the home screen (pinned shortcuts). */
    @JvmStatic
    fun i(context: Context): Boolean = ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    /** Opens the app's settings page, where the launcher permissions are granted. */
    @JvmStatic
    fun C(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }
}
