/*
 * Runs inside a Home tab coroutine: it suspends on the header load, then on the layout load, and
 * then moves to the main thread to update the fragment's views and adapter.
 */
package t6

import android.view.View
import app.result.Error
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the home banners and the layouts of the Home tab's layout key and shows them, or the
 * empty view on failure.
 */
class LoadCoroutine(private val fragment: MixFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The banners are used only if the layouts succeed.
        val header = fragment.basicsModel.loadHeader()
        val result = fragment.basicsModel.loadLayouts(fragment.layoutKey)
        withContext(Dispatchers.Main) {
            // The view may have been destroyed during the loads; if so, the binding is left alone.
            if (fragment.view == null) return@withContext
            val binding = fragment.binding
            binding.loading.visibility = View.GONE
            binding.empty.isEnabled = true
            @Suppress("UNCHECKED_CAST")
            val layouts = (result as? Success<*>)?.data as? List<LayoutInfo>
            if (layouts.isNullOrEmpty()) {
                // An Error, or a Success with an empty list, shows the empty view, and the banners
                // are not applied in that case.
                binding.empty.visibility = if (result is Error<*> || layouts != null) View.VISIBLE else View.GONE
                return@withContext
            }
            @Suppress("UNCHECKED_CAST")
            fragment.getAdapter().headerData = (header as? Success<*>)?.data as? List<BannerInfo>
            fragment.getAdapter().setLayoutInfos(layouts)
            binding.rv.visibility = View.VISIBLE
        }
    }
}
