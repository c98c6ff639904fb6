package reader

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** Turns a remote-config value forced on this device (kept as text) into the type a getter reads. */
fun interface ValueReader {
    fun read(value: String): Any
}

object BoolValueReader : ValueReader {
    override fun read(value: String): Any = value.equals("true", ignoreCase = true) || value == "1"
}

object StrValueReader : ValueReader {
    override fun read(value: String): Any = value
}

/**
 * Remote-config values forced on this device from the admin config screen, kept in the
 * preferences "local_firebase_activated" (which that screen clears). Null when none is set.
 */
object LocalConfigValues {
    fun read(key: String, reader: ValueReader): Any? {
        val prefs = ThemeApplication.appContext
            ?.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE) ?: return null
        return prefs.all[key]?.let { reader.read(it.toString()) }
    }
}
