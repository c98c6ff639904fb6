package com.facebook.appevents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.live.wallpaper.theme.background.launcher.free.model.UnlockMode
import consent.ConsentError
import consent.ConsentResult
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The app's own helper that the shrinker merged under this name (not a Facebook SDK class):
 * here the current unlock mode, the launcher's shortcut permission and the consent result.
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

    /**
     * The consent flow's result: [formError] as its error, and what the user's answer allows,
     * read from the consent string that the form stores (IAB TCF purposes: 1 store and access,
     * 3 and 4 personalized ads, 7 measurement). Where GDPR does not apply, all is allowed. The
     * second field is whether personalized ads are allowed.
     */
    @JvmStatic
    fun s(context: Context, formError: FormError?): ConsentResult {
        @Suppress("DEPRECATION")
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
        val gdpr = prefs.getInt("IABTCF_gdprApplies", 0) == 1
        val purposes = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        fun allowed(vararg purpose: Int) = !gdpr || purpose.all { purposes.getOrNull(it - 1) == '1' }
        val personalized = allowed(1, 3, 4)
        return ConsentResult(
            formError?.let { ConsentError(it.errorCode, it.message) },
            personalized,
            allowed(1),
            personalized,
            allowed(1, 7),
            UserMessagingPlatform.getConsentInformation(context).canRequestAds(),
        )
    }
}
