/*
 * Hides the loading indicator, re-enables the action button and shows btn after an AI image save
 * attempt.
 */
package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity

suspend fun aiLoadingHideCoroutine(activity: AIActivity) {
    activity.binding.loading.visibility = View.GONE
    activity.binding.actionButton.isEnabled = true
    activity.binding.btn.visibility = View.VISIBLE
}
