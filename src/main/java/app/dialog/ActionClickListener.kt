package app.dialog

import android.view.View

/**
 * The unlock dialog's choices ([action]: 0 premium, 1 unlock by ad or coins, 2 use with the
 * watermark): the dialog closes and hands the choice to its unlock handler.
 */
class ActionClickListener(private val dialog: UnlockDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.unlockHandler?.onUnlockAction(action)
    }
}
