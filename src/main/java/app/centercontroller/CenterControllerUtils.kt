package app.centercontroller

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** The control center's shared helpers, on the application context. */
object CenterControllerUtils {

    lateinit var context: Context

    /** Takes the application context the helpers work on; later calls keep the first. */
    @JvmStatic
    fun ensureInitialized() {
        if (!::context.isInitialized) context = ThemeApplication.appContext ?: ThemeApplication.instance
    }
}
