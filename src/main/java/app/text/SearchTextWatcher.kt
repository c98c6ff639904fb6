package app.text

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.search.ThemeSearchFragment

/** The search field's watcher: the clear button shows only while the field has text. */
class SearchTextWatcher(private val fragment: ThemeSearchFragment, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
