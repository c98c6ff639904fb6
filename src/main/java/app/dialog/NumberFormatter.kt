package app.dialog

import android.widget.NumberPicker

/** The day picker's two-digit days ("01" .. "31"). */
class NumberFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String = String.format("%02d", value)
}
