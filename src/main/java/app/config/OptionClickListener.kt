package app.config

import android.app.Activity
import android.app.Dialog
import android.view.View

/** TEMP placeholder (drop at merge): the info dialog's rows; written on the control branch. */
class OptionClickListener(val dialog: Dialog, val activity: Activity, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) = dialog.dismiss()
}
