/*
 * Click handler for the config search screen, chosen by action: 0 empties the search field, 1 asks
 * for confirmation before wiping all local overrides, and any other value closes the activity.
 */
package app.config.search

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import kotlinx.coroutines.launch

class ConfigSearchClickListener(
    private val activity: AdmConfigSearchActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Clearing the text fires the field's text watcher, so a running
            // BindSearchInputSuspend searches again with an empty query.
            0 -> activity.binding.searchInput.text?.clear()
            1 -> {
                AlertDialog.Builder(activity)
                    .setMessage("confirm to clear all local override configs\uff1f")
                    // kind 0 of ClearLocalConfigClickListener: the forced values are cleared, then
                    // the parameters are reloaded and the list refreshed with the search text.
                    .setPositiveButton("confirm") { dialog, _ ->
                        activity.getSharedPreferences("local_firebase_activated", 0).edit().clear().apply()
                        activity.lifecycleScope.launch {
                            activity.configViewModel.reloadConfigs()
                            // The keyword is read after the reload, so text typed while reloading
                            // is still used for the refresh.
                            activity.keyword = activity.binding.searchInput.text.toString()
                            activity.refreshList()
                            dialog.dismiss()
                        }
                        Toast.makeText(activity, "clear all local firebase configs", 0).show()
                    }
                    .setNegativeButton("cancel", CancelClickListener())
                    .create()
                    .show()
            }
            else -> activity.finish()
        }
    }
}
