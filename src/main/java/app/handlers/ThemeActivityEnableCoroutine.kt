/*
 * Puts ThemeActivity into its enabled state by clearing the logger text, showing the scope image
 * and re-enabling the logger.
 */
package app.handlers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity

fun ThemeActivityEnableCoroutine(activity: ThemeActivity) {
    activity.enabled = true
    (activity.binding.logger as TextView).text = ""
    (activity.binding.scope as ImageView).visibility = View.VISIBLE
    (activity.binding.logger as TextView).isEnabled = true
}
