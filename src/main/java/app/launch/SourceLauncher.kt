package app.launch

import android.content.Context
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/** Opens a stored source in its screen. */
object SourceLauncher {

    /**
     * Opens the wallpaper [brief] (a file of the AI folder when [ai]) in the wallpaper screen;
     * [canUse] lets it be set without an unlock.
     */
    @JvmStatic
    fun openSource(context: Context, brief: SourceBrief, canUse: Boolean, ai: Boolean, from: Int) {
        context.startActivity(
            Intent(context, WallpaperActivity::class.java)
                .putExtra("EXTRA_WALLPAPER", brief)
                .putExtra("EXTRA_AI", ai)
                .putExtra("EXTRA_CAN_USE", canUse)
        )
    }
}
