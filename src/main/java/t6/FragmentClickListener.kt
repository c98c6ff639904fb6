package t6

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Toolbar clicks of the wallpaper tab: 0 settings, 1 the AI entry. Both open screens that are not
 * in the app yet (SettingsActivity, AIActivity), so they do nothing for now.
 */
class FragmentClickListener(
    private val fragment: Fragment,
    private val activity: FragmentActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> Unit // SettingsActivity: missing screen
            else -> Unit // AIActivity: missing screen
        }
    }
}
