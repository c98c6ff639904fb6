package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** The keyboard's search key searches for the field's text, as the search button does. */
class EditorActionListener(private val fragment: ThemeSearchFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return true
        SearchClickListener(fragment, 2).onClick(v)
        return true
    }
}
