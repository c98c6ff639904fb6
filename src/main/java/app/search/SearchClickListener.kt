/*
 * Handles the search screen's clicks by mode: 0 goes back, 1 clears the query and reloads the full
 * theme list, and any other mode searches the typed text.
 */
package app.search

import android.view.View
import android.widget.EditText

class SearchClickListener(
    private val owner: ThemeSearchFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                owner.handleBack()
            }
            1 -> {
                val fragment = owner
                (fragment.binding.searchEdit as EditText).setText("")
                fragment.loadThemes()
                fragment.searchKey = ""
            }
            else -> {
                val fragment = owner
                val text = (fragment.binding.searchEdit as EditText).text
                // Blank text, such as only spaces, reloads the full list instead of searching.
                if (text == null || text.isBlank()) {
                    fragment.loadThemes()
                } else {
                    fragment.submitSearch((fragment.binding.searchEdit as EditText).text.toString())
                }
            }
        }
    }
}
