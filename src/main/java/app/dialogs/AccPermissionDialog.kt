package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.live.wallpaper.theme.background.launcher.free.R
import theme.NotificationPermission

/**
 * Tells why the control center asks for accessibility access. Accepting remembers the answer
 * (PREF_KEY_ACC_POP_ACCEPT, so later requests go straight on) and opens the accessibility settings.
 */
class AccPermissionDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.cc_permission_accessibility_hint)
            .setPositiveButton(R.string.content_dialog_ok) { _, _ ->
                val act = requireActivity()
                act.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("PREF_KEY_ACC_POP_ACCEPT", true).apply()
                NotificationPermission.openAccessibilitySettings(act)
            }
            .setNegativeButton(R.string.content_dialog_cancel, null)
            .create()
}
