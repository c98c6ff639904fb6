/*
 * Waits half a second, then focuses the pet-name field and asks for the soft keyboard.
 */
package app.pet

import android.content.Context
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.delay

class ShowKeyboardJob(
    private val dialog: PetNameEditDialog
) {
    suspend fun run() {
        // Returns at once if the dialog is detached from a context.
        val context = dialog.context ?: return
        delay(500L)
        dialog.binding.padding_desc.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        imm.showSoftInput(dialog.binding.padding_desc, InputMethodManager.SHOW_IMPLICIT)
    }
}
