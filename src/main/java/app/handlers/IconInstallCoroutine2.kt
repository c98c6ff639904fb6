package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The install record is saved first, then the view work continues on the main thread.
 */
suspend fun IconInstallCoroutine2(activity: IconInstallActivity, view: View) {
    activity.model.saveInstallRecord(activity.installType(), activity.key)
    withContext(Dispatchers.Main) {
        IconInstallEnableCoroutine(activity, view)
    }
}
