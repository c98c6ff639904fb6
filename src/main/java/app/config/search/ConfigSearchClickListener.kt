package app.config.search

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

/**
 * One listener serves three buttons; action selects the behaviour, and any value other than 0 or 1
 * closes the screen.
 */
class ConfigSearchClickListener(
    private val activity: AdmConfigSearchActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.binding.searchInput.text?.clear()
            1 -> {
                // Clearing overrides asks first, and only the positive button clears them, through
                // ClearLocalConfigClickListener with action 0.
                AlertDialog.Builder(activity)
                    .setMessage("confirm to clear all local override configs\uff1f")
                    .setPositiveButton("confirm", ClearLocalConfigClickListener(activity, 0))
                    .setNegativeButton("cancel", CancelClickListener())
                    .create()
                    .show()
            }
            else -> activity.finish()
        }
    }
}
