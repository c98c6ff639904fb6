package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.live.wallpaper.theme.background.launcher.free.R

/** Tells the user that this widget needs a newer version of the app. */
class NotifyUpdateDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.widget_needs_update)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
