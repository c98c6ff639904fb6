/*
 * Polls for the outcome of a generation request and routes it. A status of 0, or any result that
 * is not a Success, retries. A status of 1 with a non-blank url shows the image, and anything else
 * shows an error.
 */
package app.handlers

import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.AIResultData
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity

suspend fun AIResultCoroutine(activity: AIActivity) {
    val h = activity.model.fetchResult(activity.userInfo)

    if (h is Success<*>) {
        // Each successful poll is recorded and saved before the status is examined, so even a
        // pending reply updates lastGetImageTime and getImageRecord.
        activity.userInfo.lastGetImageTime = System.currentTimeMillis()
        activity.userInfo.getImageRecord = activity.userInfo.getImageRecord + 1
        activity.saveUserInfo(false)
        val h2 = h.data as AIResultData
        if (h2.status == 0) {
            activity.retryFetch()
        } else if (h2.status == 1) {
            val url = h2.url
            if (!(url ?: "").isBlank()) {
                activity.showResult(h2.url)
            } else {
                activity.showError()
            }
        } else {
            activity.showError()
        }
    } else {
        activity.retryFetch()
    }
}
