package app.config.search

import android.content.DialogInterface

/** The cancel button of the clear-overrides dialog: closes it. */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
