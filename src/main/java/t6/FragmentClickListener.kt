/*
 * Starts the settings or the AI screen from the wallpaper tab's toolbar, picked by the kind given
 * at construction.
 */
package t6

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity

/**
 * Toolbar clicks of the wallpaper tab: 0 settings, 1 the AI entry.
 */
class FragmentClickListener(
    private val fragment: Fragment,
    private val activity: FragmentActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 starts through the fragment; any other kind, not only 1, opens the AI screen
            // through the activity.
            0 -> fragment.startActivity(Intent(activity, SettingsActivity::class.java))
            else -> activity.startActivity(Intent(activity, AIActivity::class.java))
        }
    }
}
