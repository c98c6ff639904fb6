/*
 * Builds a plain two-button alert whose message and confirm action come from fields the caller
 * sets before the fragment is shown.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.live.wallpaper.theme.background.launcher.free.R

/** Asks the question [messageRes]; confirming runs [onConfirm], cancelling only closes. */
class DismissableDialogB : BaseDialogFragment() {
    var messageRes: Int = 0
    /**
     * Null leaves confirm doing nothing beyond closing the dialog, like cancel.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(messageRes)
            .setPositiveButton(R.string.content_dialog_ok) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.content_dialog_cancel, null)
            .create()
}
