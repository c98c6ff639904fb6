package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import kotlinx.coroutines.CoroutineScope

class InstallIconHintCoroutine(
    val activity: Try2InstallIconActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A non-zero result from processing the queued icons skips the delayed action
        if (Try2InstallIconActivity.icons.isNotEmpty() && Try2InstallIconActivity.processIcons(activity) != 0) return

        // Reached when no icons are queued or processing returned zero; runs action 2 three
        // seconds later on the progress bar's handler.
        // kind 2 of app.handlers.ActivityRunnable: the screen shows that it is done
        activity.binding.progressBar.postDelayed({ activity.showDone() }, 3000L)
    }

}
