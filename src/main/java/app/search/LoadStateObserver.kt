package app.search

import android.view.View
import app.page.RefreshablePage
import com.live.wallpaper.theme.background.launcher.free.model.LoadState

// Mode 0 observes the list load state; any other mode reacts to an integer update.
public class LoadStateObserver(private val fragment: ThemeListFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // In mode 0 a value that is not a LoadState throws here. Any state other than
                // Error or Success leaves the views as they are.
                val state = value as LoadState
                when (state) {
                    is LoadState.Error -> {
                        fragment.binding.empty.visibility = View.VISIBLE
                        fragment.binding.rvTheme.visibility = View.GONE
                        fragment.binding.loading.visibility = View.GONE
                        // The empty view is enabled only in the error state, so it responds only
                        // while it is shown.
                        fragment.binding.empty.isEnabled = true
                    }
                    is LoadState.Success -> {
                        fragment.binding.empty.visibility = View.GONE
                        fragment.binding.rvTheme.visibility = View.VISIBLE
                        fragment.binding.loading.visibility = View.GONE
                        fragment.binding.empty.isEnabled = false
                    }
                }
            }
            else -> {
                (fragment.currentPage() as? RefreshablePage)?.stopRefresh()
                // The value is ignored here. The list reloads after any refresh on the current
                // page is stopped.
                fragment.refreshList()
            }
        }
    }
}
