/*
 * Suspending wrapper that only forwards to the activity's installResources.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.BaseResInstallActivity

suspend fun resInstallCoroutine(activity: BaseResInstallActivity) {
    activity.installResources()
}
