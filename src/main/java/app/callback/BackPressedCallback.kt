package app.callback

import androidx.activity.OnBackPressedCallback
import app.search.ThemeSearchFragment

/** Back on the search screen: clears the query first, then leaves (ThemeSearchFragment.handleBack). */
class BackPressedCallback(private val fragment: ThemeSearchFragment, private val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        fragment.handleBack()
    }
}
