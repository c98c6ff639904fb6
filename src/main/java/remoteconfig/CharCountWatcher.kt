package remoteconfig

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Shows how many of [max] characters a field holds, as "n/max", in [countView]. */
class CharCountWatcher(private val max: Int, private val countView: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        countView.text = "${s?.length ?: 0}/$max"
    }
}
