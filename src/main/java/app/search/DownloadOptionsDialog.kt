package app.search

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity

/**
 * The "Create" button of an empty widget downloads page: where widgets are had, the widget tab of
 * the main screen.
 */
class DownloadOptionsDialog : PickerDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.download_options_message)
            .setPositiveButton(R.string.download_options_widgets) { _, _ ->
                startActivity(Intent(requireContext(), MainActivity::class.java).putExtra(MainActivity.EXTRA_PUSH_TAB, "Widget").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        fun newInstance() = DownloadOptionsDialog()
    }
}
