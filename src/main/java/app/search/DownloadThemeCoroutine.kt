/*
 * Starts a theme download when ThemeInstallFragment2 has no theme file yet; otherwise it runs
 * ThemeCheckCoroutine on the main dispatcher. The download path marks the fragment as caching and
 * hands completion to DownloadCallback, so this function returns before the file arrives.
 */
package app.search

import androidx.fragment.app.FragmentActivity
import app.callback.DownloadCallback
import app.download2.FetchManager
import app.download2.WallpaperStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadThemeCoroutine(activity: FragmentActivity, themeInstallFragment2: ThemeInstallFragment2) {
    if (!themeInstallFragment2.hasThemeFile()) {
        // The live directory is resolved lazily and cached.
        if (WallpaperStorage.liveDir.length == 0) {
            WallpaperStorage.liveDir = WallpaperStorage.getStoragePath(activity, "live", null)
        }
        // Every download is written to tmp.zip in the same live directory.
        val saveFile = WallpaperStorage.liveDir + "/tmp.zip"
        themeInstallFragment2.caching = true
        FetchManager.enqueueDownload(activity.applicationContext, themeInstallFragment2.storageKey, themeInstallFragment2.expansionName, saveFile, DownloadCallback(themeInstallFragment2, saveFile, activity, 1))
        return
    }
    withContext(Dispatchers.Main, ThemeCheckCoroutine(themeInstallFragment2))
}
