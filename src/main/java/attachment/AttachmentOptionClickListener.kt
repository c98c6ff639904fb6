/*
 * Sends a menu item click to the action for its kind: 0 takes a photo, 1 selects media, and
 * anything else selects a document. It dismisses the dialog after each action call.
 */
package attachment

import android.view.View

internal class AttachmentOptionClickListener(private val action: AttachmentActions, private val dialog: AttachmentMenuDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                action.onTakePhotoClicked()
                dialog.dismiss()
            }
            1 -> {
                action.onSelectMediaClicked()
                dialog.dismiss()
            }
            else -> {
                action.onSelectDocumentClicked()
                dialog.dismiss()
            }
        }
    }
}
