package downloads

import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import java.io.File

/** Keys of the themes downloaded to the theme folder (one folder each, named by storage key). */
object DownloadedThemeKeys {

    val keys: Set<String>
        get() {
            val context = ThemeApplication.appContext ?: return emptySet()
            val folders = File(WallpaperStorage.getThemeDir(context)).listFiles { file -> file.isDirectory }
            return folders?.mapTo(HashSet()) { it.name.substringBefore("~") } ?: emptySet()
        }
}
