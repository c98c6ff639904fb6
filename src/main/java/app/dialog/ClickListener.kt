package app.dialog

import android.view.View

/** The gallery mode of the unlock dialog: 0 its close icon, 1 its close button; both close it. */
class ClickListener(private val dialog: UnlockDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0, 1 -> dialog.dismiss()
        }
    }
}
