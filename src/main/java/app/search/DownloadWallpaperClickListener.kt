package app.search

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The buttons of the wallpaper downloads page: 0 the empty state's button, back to the lists;
 * else the delete button, which deletes the selected wallpapers and leaves the delete mode.
 */
class DownloadWallpaperClickListener(private val fragment: DownloadWallpaperFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.activity?.finish()
            else -> {
                // Keys are read on the main thread before the work moves to IO.
                val keys = fragment.getSelectedKeys()
                fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.loadWallpapers(keys) }
                fragment.close()
            }
        }
    }
}
