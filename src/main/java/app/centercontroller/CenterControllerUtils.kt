package app.centercontroller

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** The control center's shared helpers, on the application context. */
object CenterControllerUtils {

    lateinit var context: Context

    /** Takes the application context the helpers work on; later calls keep the first. */
    @JvmStatic
    fun ensureInitialized() {
        if (!::context.isInitialized) context = ThemeApplication.appContext ?: ThemeApplication.instance
    }

    /** The DIY tile shape [shape] (DiyControlUserConfig.SHAPE_*), a copy of its own; null for another value. */
    @JvmStatic
    fun getDiyControlDrawable(shape: Int, context: Context): Drawable? = when (shape) {
        0 -> R.drawable.diy_control_round
        1 -> R.drawable.diy_control_star
        2 -> R.drawable.diy_control_love
        3 -> R.drawable.diy_control_flower
        4 -> R.drawable.diy_control_fangyuan
        else -> null
    }?.let { loadMutableDrawable(it, context) }

    /** The drawable [res] as an instance of its own, safe to tint. */
    @JvmStatic
    fun loadMutableDrawable(res: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, res)?.mutate()
}
