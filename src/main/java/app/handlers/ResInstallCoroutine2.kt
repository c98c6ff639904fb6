/*
 * Runs the activity's resource installation from within a coroutine.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.BaseResInstallActivity

suspend fun ResInstallCoroutine2(activity: BaseResInstallActivity) {
                activity.installResources()
}
