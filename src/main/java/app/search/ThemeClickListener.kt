package app.search

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.factory.CollectionUtil
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPageActivity
import config.ConfigManager
import coroutines.CoroutineLauncher
import coroutines.DispatcherProvider
import dispatch.DispatcherSet
import store.ItemRegistry

class ThemeClickListener(
    private val owner: OwnerModel,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Mode 0 opens the DIY page and finishes this activity, 1 asks for confirmation, and any
        // other value deletes the selection.
        when (mode) {
            0 -> {
                val activity = owner.activity ?: return
                ConfigManager.getInstance()
                DiyControlPageActivity.flags
                activity.startActivity(Intent(activity, DiyControlPageActivity::class.java))
                activity.finish()
            }
            1 -> {
                // The confirmation gets a mode-2 listener, so confirming runs the delete branch
                // below.
                owner.showConfirmation(ThemeClickListener(owner, 2))
            }
            else -> {
                val list = owner.selectedList() ?: return
                val set = CollectionUtil.toSet(list)
                // Selected items leave the registry before the reload starts. A null selection
                // returns without changing anything.
                ItemRegistry.items.removeAll(set)
                (owner.requireBinding().progressBar as ProgressBar).visibility = View.VISIBLE
                (owner.requireBinding().recyclerView as RecyclerView).visibility = View.GONE
                val lifecycleOwner = owner.viewLifecycleOwner
                DispatcherProvider.defaultDispatcher
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(lifecycleOwner),
                    DispatcherSet.background, null, LoadItemsContinuation(owner, list, null), 2)
            }
        }
    }
}
