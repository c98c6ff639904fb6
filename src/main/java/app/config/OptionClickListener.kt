package app.config

import android.app.Activity
import android.app.Dialog
import android.view.View

/** A row of the info dialog: choosing it closes the dialog. */
class OptionClickListener(
    private val dialog: Dialog,
    private val activity: Activity,
    private val option: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
