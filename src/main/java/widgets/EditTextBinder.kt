package widgets

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/** Shows a field's hint label while the field is empty; with [hideOnFocus], also hides it while the field has focus. */
object EditTextBinder {
    fun bind(edit: EditText, hint: TextView, hideOnFocus: Boolean) {
        fun update() {
            hint.visibility = if (edit.text.isNullOrEmpty() && !(hideOnFocus && edit.hasFocus())) View.VISIBLE else View.INVISIBLE
        }
        edit.doAfterTextChanged { update() }
        edit.setOnFocusChangeListener { _, _ -> update() }
        update()
    }
}
