/*
 * Runs in a wallpaper tab coroutine: it loads the categories of the fragment's current type and
 * then, if the view still exists, fills the pager adapter, links the tab strip and picks the empty
 * view from the result.
 */
package t6

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.result.Error
import app.result.Success
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the categories of the wallpaper tab's current type into its tabs and pager; a push target
 * naming a category opens on that category.
 */
class LoadWallpapersAction(
    private val fragment: WallpaperFragment,
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = fragment.viewModel.load(fragment.wallpaperType)
        // The view may be gone after the suspend call; nothing is touched then.
        if (fragment.view == null) return
        val binding = fragment.binding
        binding.loading.visibility = View.GONE
        @Suppress("UNCHECKED_CAST")
        val list = (result as? Success<*>)?.data as? List<CategoryInfo>
        if (list != null) {
            fragment.items = list
            fragment.pagerAdapter?.let {
                it.categories = list
                it.notifyDataSetChanged()
            }
            // Gives -1 when no key matches or there is no push target. Page 0 is already shown, so
            // only a later position is moved to, posted so the pager has its new pages first.
            val index = list.indexOfFirst { it.key == fragment.pushTargetData?.pushTargetSubKey }
            if (index > 0) {
                binding.pager.post { binding.pager.setCurrentItem(index, false) }
            }
            binding.tabLayout.visibility = View.VISIBLE
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = list[position].name
            }.attach()
        } else {
            binding.tabLayout.visibility = View.INVISIBLE
        }
        binding.pager.visibility = if (list != null) View.VISIBLE else View.GONE
        binding.empty.isEnabled = true
        // A successful empty list shows an empty pager, not the empty view; only an Error shows
        // it.
        binding.empty.visibility = if (result is Error<*>) View.VISIBLE else View.GONE
    }
}
