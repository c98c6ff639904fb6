/*
 * Decides whether a wallpaper source is ready on the device by unpacking its zip into the widget
 * directory. Only when that and checkFavorite both succeed does it track the brief and show the
 * progress button; otherwise it starts loading the source.
 */
package app.dialog

import app.download2.WallpaperStorage
import cache.SourceCache
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SourceDetailFragment.checkSource(
    pkg: String, zipUrl: String,
    basePath: String,
    brief: SourceBrief
) {
    if (isDone) return

    val widgetDir = WallpaperStorage.getWidgetDir(context)
    val unpack = WallpaperStorage.unpackZip(pkg, widgetDir, zipUrl)

    if (unpack && checkFavorite(basePath)) {
        // A null key is tracked as an empty string.
        SourceCache.track(brief.key ?: "")
        withContext(Dispatchers.Main) {
            updateToProgressBtn()
        }
    } else {
        // Not unpacked or the check failed: load the source instead
        withContext(Dispatchers.Main) {
            startToLoadSource()
        }
    }
}
