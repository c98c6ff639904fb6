package t6

import android.content.Intent
import app.ads.AdManager
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * A card of a Home tab layout: after the card ad gate, themes and icons open their theme screen,
 * wallpapers theirs and control centers theirs, with the extras the lists use. Widget cards wait
 * for the widget screens.
 */
class ItemClickCallback(private val fragment: MixFragment, private val kind: Int) :
    (Int, SourceBrief, SourceType) -> Unit {

    override fun invoke(row: Int, item: SourceBrief, type: SourceType) {
        val activity = fragment.activity ?: return
        val intent = when (type) {
            SourceType.THEME, SourceType.ICON, SourceType.BIG_THEME -> Intent(activity, ThemeActivity::class.java)
                .putExtra("EXTRA_THEME", item).putExtra("EXTRA_TYPE", type.name)
            SourceType.STILL_WALLPAPER -> Intent(activity, WallpaperActivity::class.java).putExtra("EXTRA_WALLPAPER", item)
            SourceType.LIVE_WALLPAPER -> Intent(activity, LiveActivity::class.java).putExtra("EXTRA_WALLPAPER", item)
            SourceType.CONTROL -> Intent(activity, ControlDownloadActivity::class.java).putExtra("EXTRA_CONTROL", item)
            else -> return
        }
        AdManager.runWithAd(activity, "home_card", "home_card", { fragment.startActivity(intent) })
    }
}
