package app.dialog

import android.widget.NumberPicker
import java.util.Calendar

/**
 * The pickers of RepeatPickerDialog: 0 the repeat mode (the pickers of the new mode show), 1 the
 * year and 2 the month of a one-time date, 3 the month of a yearly date (a year without 29
 * February); a year or month change sets the day range to that month's length.
 */
class ValueChangeListener(private val dialog: RepeatPickerDialog, private val kind: Int) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        when (kind) {
            0 -> {
                dialog.repeatMode = newVal
                dialog.updatePickerVisibility()
                return
            }
            1 -> dialog.year = newVal
            else -> dialog.month = newVal
        }
        val calendar = Calendar.getInstance().apply { set(if (kind == 3) 2025 else dialog.year, dialog.month, 1) }
        (dialog.binding.b as NumberPicker).maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
