/*
 * Writes and reads the applied control center's key in the ad_mediation_prefs preferences through
 * PrefsHelper.
 */
package config

import android.content.Context
import prefs.PrefsHelper

/** The applied control center: its key under PREF_KEY_CENTER_CONTROL_APPLY ("" while none is). */
object ControllerConfigRepository {

    const val PREF_KEY_APPLY = "PREF_KEY_CENTER_CONTROL_APPLY"

    @JvmStatic
    fun saveApplyState(context: Context, key: String) =
        PrefsHelper.put(PREF_KEY_APPLY, key, PrefsHelper.getPrefs("ad_mediation_prefs"))

    /**
     * Returns null when nothing was saved under prefKey. Passing another key reads that preference
     * instead.
     */
    @JvmStatic
    fun getApplyState(context: Context, prefKey: String = PREF_KEY_APPLY): String? =
        PrefsHelper.getPrefs("ad_mediation_prefs").getString(prefKey, null)
}
