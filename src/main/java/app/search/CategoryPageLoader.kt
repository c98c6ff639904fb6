/*
 * Loads the categories for wallpaperType, then shows either the pager with tabs or a no-data view;
 * on success the list feeds items and the adapter, and the tab mediator is attached.
 */
package app.search

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo

import app.result.LoadResult

internal suspend fun CategoryScreen.loadPages(activity: FragmentActivity) {
    val loadResult: LoadResult = listModel.load(wallpaperType)
    binding.progressBar.visibility = View.GONE
    val isSuccess = loadResult is LoadResult.Success<*>
    if (isSuccess) {
        val list = (loadResult as LoadResult.Success<*>).data as List<CategoryInfo>
        items = list
        adapter?.categories = list
        adapter?.notifyDataSetChanged()
        val categoryKey: String? = jumpTarget?.categoryKey
        if (categoryKey != null) {
            val index = list.indexOfFirst { it.key == categoryKey }
            // indexOfFirst gives -1 when no category key matches, so an unknown jump target posts
            // no scroll.
            if (index != -1) {
                binding.viewPager.post(ScrollToPositionTask(this, index, 1))
            }
        }
        binding.tabLayout.visibility = View.VISIBLE
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(2, activity, this)).attach()
    } else {
        binding.tabLayout.visibility = View.INVISIBLE
    }
    binding.viewPager.visibility = if (isSuccess) View.VISIBLE else View.GONE
    // A result that is neither Success nor Failure hides both the pager and the no-data view.
    binding.noDataView.visibility = if (loadResult is LoadResult.Failure) View.VISIBLE else View.GONE
}
