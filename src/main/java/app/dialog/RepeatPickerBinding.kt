package app.dialog

import android.view.View

/**
 * Views of the repeat picker (RepeatPickerDialog): a the root, c the confirm text, and the
 * pickers b day, d month, e repeat mode, f weekday, g year.
 */
class RepeatPickerBinding(val a: View, val c: View, val b: View, val d: View, val e: View, val f: View, val g: View)
