/*
 * Starts a download for a source that checkFavorite(pkg) does not already cover. It shows the
 * progress button on Main, then hands the zip URL, base path and a ControllerItemBinding to
 * FetchManager.
 */
package app.dialog

import app.binding.ControllerItemBinding
import app.download2.FetchManager
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SourceDetailFragment.loadSource(
    pkg: String, zipUrl: String,
    basePath: String,
    brief: SourceBrief
) {

    // A true result ends here without touching the button.
    if (checkFavorite(pkg)) return

    withContext(Dispatchers.Main) {
        updateToProgressBtn()
    }

    val applicationContext = context.applicationContext
    val downloadController = ControllerItemBinding(this, basePath, pkg, brief)

    // 将下载请求加入到队列中
    FetchManager.enqueueDownload(
        applicationContext,
        pkg,
        zipUrl,
        basePath,
        downloadController
    )
}
