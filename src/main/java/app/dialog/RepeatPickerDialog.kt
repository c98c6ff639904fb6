/*
 * Lets the user choose a date and a repeat rule for the widget editor using number pickers on a
 * ConstraintLayout. setupLayout finds six required views. onCreate takes the current year and
 * month, sets the picker ranges and listeners, then applies the starting mode.
 * updatePickerVisibility shows only the pickers the current repeatMode uses and resets their
 * values. The confirm click writes repeatMode and a dash-joined date string into the
 * WidgetEditActivity, calls its applyDate, and closes the dialog. repeatMode, year and month are
 * shared by these methods and by the ValueChangeListener objects built with this dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.J1_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.views.ViewLookup
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetEditActivity
import java.util.Calendar

class RepeatPickerDialog(context: Context, val listener: WidgetEditActivity) : BaseDialog(context)
{
    /**
     * The index into this array is the repeat mode. The picker that shows these labels has range
     * 0..3, one step per entry, and updatePickerVisibility handles each of those four values.
     */
    val repeatOptions = arrayOf("No repetition", "Every year", "Every month", "Weekly")
    /**
     * Both are filled from the calendar in onCreate. month is zero-based, as Calendar gives it, so
     * January is 0.
     */
    var year: Int = 0
    var month: Int = 0
    /**
     * Starts at 0, so the first layout applied is the one without repetition. The confirm click
     * and updatePickerVisibility both branch on it.
     */
    var repeatMode: Int = 0

    lateinit var binding: J1_2

    override fun setupLayout(context: Context)
    {
        val view = layoutInflater.inflate(2131624265, null, false)
        // Advanced before each lookup, so that on failure it names the first view that was absent.
        var missingId = 2131427824
        val titleView = ViewLookup.findChildViewById(2131427824, view) as TextView?
        if (titleView != null)
        {
            missingId = 2131427869
            if ((ViewLookup.findChildViewById(2131427869, view) as LinearLayout?) != null)
            {
                missingId = 2131427875
                val dayPicker = ViewLookup.findChildViewById(2131427875, view) as NumberPicker?
                if (dayPicker != null)
                {
                    missingId = 2131428883
                    val monthPicker = ViewLookup.findChildViewById(2131428883, view) as NumberPicker?
                    if (monthPicker != null)
                    {
                        missingId = 2131429656
                        val repeatPicker = ViewLookup.findChildViewById(2131429656, view) as NumberPicker?
                        if (repeatPicker != null)
                        {
                            missingId = 2131429744
                            val weekPicker = ViewLookup.findChildViewById(2131429744, view) as NumberPicker?
                            if (weekPicker != null)
                            {
                                missingId = 2131429778
                                val yearPicker = ViewLookup.findChildViewById(2131429778, view) as NumberPicker?
                                if (yearPicker != null)
                                {
                                    // Reached only when all six lookups succeeded. binding is
                                    // assigned nowhere else, so a missing view throws before
                                    // onCreate can read binding.
                                    // b is the day picker and c the confirm text, as onCreate reads them.
                                    binding = J1_2(view as ConstraintLayout, dayPicker, titleView, monthPicker, repeatPicker, weekPicker,
                                        yearPicker)
                                    setContentView(binding.a as ConstraintLayout)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name of the missing ID goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // year is the low end of the year picker's range (year to year+50). Together with month,
        // it also fixes how many days the day picker offers in mode 0.
        year = Calendar.getInstance().get(Calendar.YEAR)
        month = Calendar.getInstance().get(Calendar.MONTH)

        (binding.e as NumberPicker).wrapSelectorWheel = false
        (binding.g as NumberPicker).wrapSelectorWheel = false
        (binding.d as NumberPicker).wrapSelectorWheel = false
        (binding.f as NumberPicker).wrapSelectorWheel = false
        (binding.b as NumberPicker).wrapSelectorWheel = false

        (binding.e as NumberPicker).minValue = 0
        (binding.e as NumberPicker).maxValue = 3
        (binding.e as NumberPicker).displayedValues = repeatOptions
        (binding.b as NumberPicker).setFormatter(NumberFormatter())

        (binding.e as NumberPicker).setOnValueChangedListener(ValueChangeListener(this, 0))
        // kind 11 of com.smaato.sdk.richmedia.widget.a_2: the date of the mode, with zeros in the
        // parts the mode leaves out, goes to the editor, which shows it; the dialog closes.
        (binding.c as TextView).setOnClickListener {
            // Both parts are zero-padded to two digits. The month picker holds 0..11, so +1 gives
            // 01..12. For example, day 7 and month value 2 give "07" and "03".
            val day = String.format("%02d", (binding.b as NumberPicker).value)
            val month = String.format("%02d", (binding.d as NumberPicker).value + 1)
            // repeatMode and dateString are both set on the editor before applyDate is called.
            listener.repeatMode = repeatMode
            // Worked cases with day 7 and month value 2: mode 0 with year 2030 gives
            // "2030-03-07-0", mode 1 gives "0000-03-07-0" and mode 2 gives "0000-00-07-0". Any
            // other mode, with weekday value 3, gives "0000-00-00-3". The year is not padded, but
            // its range starts at the current year.
            listener.dateString = when (repeatMode) {
                0 -> "${(binding.g as NumberPicker).value}-$month-$day-0"
                1 -> "0000-$month-$day-0"
                2 -> "0000-00-$day-0"
                else -> "0000-00-00-" + (binding.f as NumberPicker).value
            }
            listener.applyDate()
            // The dialog closes only after the editor has received the values.
            dismiss()
        }

        (binding.g as NumberPicker).minValue = year
        (binding.g as NumberPicker).maxValue = year + 50
        (binding.d as NumberPicker).minValue = 0
        (binding.d as NumberPicker).maxValue = 11
        (binding.d as NumberPicker).displayedValues = WidgetUtils.monthNames.toTypedArray()
        (binding.f as NumberPicker).minValue = 1
        (binding.f as NumberPicker).maxValue = 7
        (binding.f as NumberPicker).displayedValues = WidgetUtils.weekdayNames.toTypedArray()
        (binding.b as NumberPicker).minValue = 1

        // Applying mode 0 here is also what gives the day picker its first maximum, since onCreate
        // sets only its minimum of 1.
        updatePickerVisibility()
    }

    /**
     * Called at the end of onCreate and whenever repeatMode changes. Each branch sets the
     * visibility of the year, month, weekday and day pickers, and most branches also reset their
     * values.
     */
    fun updatePickerVisibility()
    {
        when (repeatMode)
        {
            // The month goes back to the current month and the day to today. The day maximum comes
            // from the year and month fields, not from the pickers. For example, year 2024 with
            // month 1 gives 29. Listeners numbered 1 and 2 are attached to the year and month
            // pickers.
            0 -> // No repetition
            {
                (binding.g as NumberPicker).visibility = View.VISIBLE
                (binding.d as NumberPicker).visibility = View.VISIBLE
                (binding.f as NumberPicker).visibility = View.GONE
                (binding.b as NumberPicker).visibility = View.VISIBLE

                (binding.d as NumberPicker).value = Calendar.getInstance().get(Calendar.MONTH)
                // Setting the day to 1 keeps the set call valid for any month before
                // getActualMaximum is read.
                val calendar = Calendar.getInstance().apply { set(year, month, 1) }
                (binding.b as NumberPicker).maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                (binding.b as NumberPicker).value = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

                (binding.g as NumberPicker).setOnValueChangedListener(ValueChangeListener(this, 1))
                (binding.d as NumberPicker).setOnValueChangedListener(ValueChangeListener(this, 2))
            }
            1 -> // Every year
            {
                (binding.g as NumberPicker).visibility = View.GONE
                (binding.d as NumberPicker).visibility = View.VISIBLE
                (binding.f as NumberPicker).visibility = View.GONE
                (binding.b as NumberPicker).visibility = View.VISIBLE

                (binding.d as NumberPicker).value = Calendar.getInstance().get(Calendar.MONTH)
                // The month length is taken in the fixed year 2025. With month 1 this gives 28,
                // and with month 0 it gives 31. The day then restarts at 1.
                val calendar = Calendar.getInstance().apply { set(2025, month, 1) }
                (binding.b as NumberPicker).maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                (binding.b as NumberPicker).value = 1

                (binding.d as NumberPicker).setOnValueChangedListener(ValueChangeListener(this, 3))
            }
            // Only the day picker shows here. 28 is the largest day number that every month has.
            2 -> // Every month
            {
                (binding.g as NumberPicker).visibility = View.GONE
                (binding.d as NumberPicker).visibility = View.GONE
                (binding.f as NumberPicker).visibility = View.GONE
                (binding.b as NumberPicker).visibility = View.VISIBLE

                (binding.b as NumberPicker).maxValue = 28
                (binding.b as NumberPicker).value = 1
            }
            // Only the weekday picker, range 1..7, is visible, and its value is left as it was. In
            // this mode the confirm click reads nothing else.
            3 -> // Weekly
            {
                (binding.g as NumberPicker).visibility = View.GONE
                (binding.d as NumberPicker).visibility = View.GONE
                (binding.f as NumberPicker).visibility = View.VISIBLE
                (binding.b as NumberPicker).visibility = View.GONE
            }
        }
    }
}
