/*
 * One object serves two callbacks: configuring TabLayout tabs for a WidgetGuideActivity, and
 * reacting when an ad finishes, where kind picks the action. target is cast to whatever type each
 * path needs, so the caller must pass a matching object or the cast throws.
 */
package app.handlers

import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import remoteconfig.AdCallback

class TaskRouter(
    val target: Any,
    val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy, AdCallback {

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val activity = target as WidgetGuideActivity
        // Each tab gets its own freshly inflated custom layout, not attached to the tab view, and
        // its title is set inside that layout.
        val view = LayoutInflater.from(activity).inflate(2131624344, tab.view, false)
        tab.customView = view
        val titleView = view.findViewById<TextView>(2131429554)
        // viewModel.titles needs a String at position i for every tab index.
        titleView!!.setText(activity.viewModel.titles[i])
    }

    override fun onAdFinished() {
        val owner = target
        when (kind) {
            3 -> {
                val activity = owner as WidgetInstallActivity
                // When this is the last activity in its task, MainActivity is opened before
                // finishing so the task still has a screen.
                if (activity.isTaskRoot()) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                activity.finish()
            }
            // For kind 5 the target must be a no-argument function, which is simply run. Other
            // kinds do nothing here.
            5 -> (owner as Function0<*>).invoke()
        }
    }
}
