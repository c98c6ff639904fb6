package prefs

import android.content.Context
import android.content.SharedPreferences
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/**
 * The app's preference helper, used where a write must not wait on an async apply (below
 * Android O): values are written with commit.
 */
object PrefsHelper {

    /** The app's preferences file [name]. */
    @JvmStatic
    fun getPrefs(name: String): SharedPreferences =
        ThemeApplication.appContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Writes [value] under [key]; null removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?, prefs: SharedPreferences) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass}")
        }
        editor.commit()
    }

    /** The value stored under [key] if it is of [type], else [default]. */
    @JvmStatic
    fun <T : Any> get(key: String, default: T, type: Class<T>, prefs: SharedPreferences): T {
        val value = prefs.all[key]
        @Suppress("UNCHECKED_CAST")
        return if (type.kotlin.javaObjectType.isInstance(value)) value as T else default
    }
}
