package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The pack's unlock is saved first, then the view work continues on the main thread.
 */
suspend fun IconInstallCoroutine2(activity: IconInstallActivity, view: View) {
    activity.model.unlockResource(activity.key)
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, IconInstallEnableCoroutine(activity, view, null) as suspend CoroutineScope.() -> Unit)
}
