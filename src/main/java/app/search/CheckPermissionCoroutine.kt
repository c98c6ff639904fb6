/*
 * Unpacks a zip archive into the control directory, then reports the outcome through showToast.
 */
package app.search

import androidx.fragment.app.FragmentActivity
import app.download2.WallpaperStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkPermission(fragment: ThemeInstallFragment, zipPath: String, activity: FragmentActivity, token: String) {
    if (fragment.destroyed) return
    val stagingDir = WallpaperStorage.getControlDir(activity)
    val saved = WallpaperStorage.unpackZip(zipPath, stagingDir, token)
    // Only the toast step moves to the main thread; the unpack runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        showToast(fragment, saved, activity)
    }
}
