package config

import android.content.Context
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
}
