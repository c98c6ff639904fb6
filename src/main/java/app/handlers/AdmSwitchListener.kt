/*
 * Saves ad-mediation debug toggles to the "ad_mediation_prefs" file, with the constructor's mode
 * picking the key. Below API 26 the value goes through PrefsHelper. From API 26 on, it is written
 * directly to the application context's private SharedPreferences with apply. Every mode except
 * the fallback then shows a toast asking for an app restart.
 */
package app.handlers

import android.content.Context
import android.os.Build
import android.widget.CompoundButton
import debug.AdDebug
import prefs.PrefsHelper
import ui.ToastHelper
import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity

class AdmSwitchListener(
    private val activity: AdmActivity,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val context: Context = activity
        // Mode 0 and the fallback store a Boolean, while modes 1 and 2 store 1 or 0 as an Int. Any
        // mode other than 0, 1 or 2 writes PREF_KEY_PRINT_LOG.
        when (mode) {
            0 -> {
                val prefName = "ad_mediation_prefs"
                val keyName = "PREF_KEY_NET_TEST_DEV"
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(keyName, isChecked, PrefsHelper.getPrefs(prefName))
                } else {
                    context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(keyName, isChecked).apply()
                }
                ToastHelper.create(context, "Use Dev Network? " + isChecked + ". Need to restart App").show()
            }
            1 -> {
                val prefName = "ad_mediation_prefs"
                val keyName = "PREF_KEY_TEST_RESOURCE"
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Because this value is an Int, the key must be read back with the Int getter:
                    // checked gives 1 and unchecked gives 0.
                    PrefsHelper.put(keyName, if (isChecked) 1 else 0, PrefsHelper.getPrefs(prefName))
                } else {
                    context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(keyName, if (isChecked) 1 else 0).apply()
                }
                ToastHelper.create(context, "Use Test Resource? " + isChecked + ". Need to restart App").show()
            }
            2 -> {
                val prefName = "ad_mediation_prefs"
                val keyName = "PREF_KEY_SHOW_PAGE_INFO"
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(keyName, if (isChecked) 1 else 0, PrefsHelper.getPrefs(prefName))
                } else {
                    context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(keyName, if (isChecked) 1 else 0).apply()
                }
                ToastHelper.create(context, "Use Page Info? " + isChecked + ". Need to restart App").show()
            }
            else -> {
                val prefName = "ad_mediation_prefs"
                val keyName = "PREF_KEY_PRINT_LOG"
                // The live debug flag changes at once, so log printing needs no restart, unlike
                // the other three settings.
                AdDebug.debugEnabled = isChecked
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(keyName, isChecked, PrefsHelper.getPrefs(prefName))
                } else {
                    context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(keyName, isChecked).apply()
                }
            }
        }
    }
}
