/*
 * Runs as a coroutine for the icon-install screen: when queued icons remain and installQueuedIcons
 * returns non-zero it stops, otherwise it posts a DexReflector task on the loading bar, three
 * seconds later.
 */
package app.handlers

import android.widget.ProgressBar
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import kotlinx.coroutines.CoroutineScope

class InstallIconDelayJob(val activity: Try2InstallIconActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Try2InstallIconActivity.iconQueue.isNotEmpty()) {
            if (Try2InstallIconActivity.installQueuedIcons(activity) != 0) return
        }
        val loading = activity.binding.loading as ProgressBar
        loading.postDelayed(DexReflector(3, activity), 3000L)
    }
}
