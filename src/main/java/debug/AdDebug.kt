package debug

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/**
 * The app's debug-log switch: the admin screen's "print log" setting (PREF_KEY_PRINT_LOG in
 * ad_mediation_prefs), read at first use and changed by that switch.
 */
object AdDebug {
    @JvmField
    var debugEnabled: Boolean = ThemeApplication.appContext
        ?.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        ?.getBoolean("PREF_KEY_PRINT_LOG", false) ?: false
}
