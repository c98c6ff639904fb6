/*
 * Dialog button handler whose behavior depends on action. Kind 0 wipes the locally stored
 * overrides, reloads the parameters and refreshes the activity's list with the current search
 * text. Any other kind passes the dialog and button to NativeAdPresenter.a. target is cast per
 * kind, so it must be an AdmConfigSearchActivity for 0 and a NativeAdPresenter otherwise, or
 * onClick throws ClassCastException.
 */
package app.config.search

import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.vungle.ads.internal.presenter.NativeAdPresenter
import core.AppContextHolder
import kotlinx.coroutines.launch

class ClearLocalConfigClickListener(
    private val target: Any,
    private val action: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                var preferences: SharedPreferences? = null
                try {
                    // Mode 0 is private; any exception here leaves preferences null, which skips
                    // the clearing while the reload below still runs.
                    preferences = AppContextHolder.appContext.getSharedPreferences("local_firebase_activated", 0)
                } catch (e: Exception) {
                    // No context available: there is nothing to clear
                }
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.clear()
                    // apply updates the in-memory values at once and writes to disk in the
                    // background.
                    editor.apply()
                }
                val activity = target as AdmConfigSearchActivity
                // The dialog is dismissed only after the reload and refresh finish; the toast
                // below appears right away, before them.
                activity.lifecycleScope.launch {
                    activity.configViewModel.reloadConfigs()
                    activity.keyword = activity.binding.searchInput.text.toString()
                    activity.refreshList()
                    dialog.dismiss()
                }
                Toast.makeText(activity, "clear all local firebase configs", 0).show()
            }
            else -> NativeAdPresenter.a(target as NativeAdPresenter, dialog, which)
        }
    }
}
