// TEMPORARY for the issue-6 branch only: issue 5 owns this class. Drop this file when merging
// issue 5 (it is here so that the ad layer compiles and runs on its own).
package prefs

import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

object PrefsHelper {
    @JvmStatic
    fun putInt(value: Int, file: String, key: String) {
        ThemeApplication.appContext!!.getSharedPreferences(file, 0).edit().putInt(key, value).apply()
    }
}
