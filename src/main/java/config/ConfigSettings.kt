package config

import android.app.Activity
import android.content.Context
import android.widget.Toast
import analytics.Analytics
import com.live.wallpaper.theme.background.launcher.free.R
import app.result.SourceType
import prefs.PrefsHelper

/** Settings the app keeps about what the user applied (preferences "ad_mediation_prefs"). */
object ConfigSettings {

    /** Records the kind of the wallpaper set last and whether it carries the watermark. */
    @JvmStatic
    fun applyWallpaper(context: Context, type: SourceType, filtered: Boolean) {
        val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
        PrefsHelper.put("applied_wallpaper_type", type.name, prefs)
        PrefsHelper.put("applied_wallpaper_watermark", filtered, prefs)
    }

    /** The end of an apply of [type]: the confirmation toast and the apply_success event. */
    @JvmStatic
    fun showApplyResult(activity: Activity, type: SourceType, watermarked: Boolean) {
        Toast.makeText(activity, R.string.applied_successful, Toast.LENGTH_LONG).show()
        Analytics.logEvent("apply_success", activity, android.os.Bundle().apply {
            putString("type", type.name)
            putBoolean("watermark", watermarked)
        })
    }
}
