/*
 * Updates a ThemeListFragment from observed values, with behaviour chosen by the mode fixed at
 * construction. In mode 0 an error shows and enables secondView, while a success hides and
 * disables it and shows fourthView. thirdView is hidden in both cases.
 */
package app.search

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.model.LoadState

// Mode 0 observes the list load state; any other mode reacts to an integer update.
public class LoadStateObserver(private val fragment: ThemeListFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A null or non-LoadState value makes this cast throw. States other than Error and
                // Success leave the views unchanged.
                val state = value as LoadState
                when (state) {
                    is LoadState.Error -> {
                        fragment.binding.secondView.visibility = View.VISIBLE
                        fragment.binding.fourthView.visibility = View.GONE
                        fragment.binding.thirdView.visibility = View.GONE
                        fragment.binding.secondView.isEnabled = true
                    }
                    is LoadState.Success -> {
                        fragment.binding.secondView.visibility = View.GONE
                        fragment.binding.fourthView.visibility = View.VISIBLE
                        fragment.binding.thirdView.visibility = View.GONE
                        fragment.binding.secondView.isEnabled = false
                    }
                }
            }
            else -> {
                // The value is ignored here: the list reloads.
                fragment.refreshList()
            }
        }
    }
}
