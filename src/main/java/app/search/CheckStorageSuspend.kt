/*
 * Starts a download when the installer's resource is not yet installed, and does nothing when it
 * is. It marks the installer as downloading, then passes the installer's storage and download
 * keys, the download folder and an InstallCallbacks bound to the installer to ResourceDownloader.
 */
package app.search

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callbacks.InstallCallbacks
import storage.ResourceDownloader
import storage.StoragePaths

object CheckStorageSuspend {
    suspend fun CheckStorageSuspend(activity: FragmentActivity, installer: ResourceInstaller) {
        // 本地资源不可用时开始下载
        if (!ResourceInstaller.checkInstalled(installer)) {
            val context: Context = activity
            val downloadDir = StoragePaths.getDownloadDir(context)
            // Set before the download starts, so the flag is already on when the callbacks run.
            installer.downloading = true
            val applicationContext = context.applicationContext
            ResourceDownloader.download(
                applicationContext,
                installer.storageKey,
                installer.downloadKey,
                downloadDir,
                InstallCallbacks(installer, downloadDir, context, 26)
            )
        }
    }
}
