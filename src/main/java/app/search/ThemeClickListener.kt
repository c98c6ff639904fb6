/*
 * Handles three kinds of click for MyControlsFragment, chosen by mode: 0 opens the DIY control
 * page and finishes the current activity, 1 asks for confirmation with a mode-2 listener as the
 * confirm action, and any other mode deletes the selected items.
 */
package app.search

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pages.MyControlsFragment

class ThemeClickListener(
    private val owner: MyControlsFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = owner.activity ?: return
                activity.startActivity(Intent(activity, DiyControlPageActivity::class.java))
                activity.finish()
            }
            1 -> {
                owner.showConfirmation(ThemeClickListener(owner, 2))
            }
            else -> {
                // A null selection ends the click with nothing removed or shown.
                val list = owner.selectedList() ?: return
                val set = list.toSet()
                // Items leave the adapter and the loading view replaces the list before the
                // background work starts, so they vanish at once.
                owner.adapter.items.removeAll(set)
                owner.binding().loading.visibility = View.VISIBLE
                owner.binding().rvTheme.visibility = View.GONE
                val lifecycleOwner = owner.viewLifecycleOwner
                // LoadItemsContinuation: deletes the packages and lists the rest
                lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { owner.loadContent(list) }
            }
        }
    }
}
