/*
 * Feeds a ViewPager2 with one ThemeListFragment per category. The page count follows the size of
 * categories, so categories must be assigned before paging starts. Each fragment gets its settings
 * through arguments, not constructor parameters, so FragmentStateAdapter can recreate it after
 * state is restored.
 */
package app.icon

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.result.ItemTypes
import app.result.SourceType
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo

class ThemeCategoryPagerAdapter(
    activity: FragmentActivity,
    type: SourceType,
    val freeUse: Boolean,
) : FragmentStateAdapter(activity) {
    var categories: List<CategoryInfo> = emptyList()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun createFragment(position: Int): Fragment {
        val category = categories[position]
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply {
            putString("list_key", category.key)
            // Stores the name of the enum constant that ItemTypes.fromValue maps the category's
            // raw type to, not the raw value itself.
            putString("list_type", ItemTypes.fromValue(category.type).name)
            // The page index and the freeUse flag travel with every fragment, so each page knows
            // its slot and whether items are free to use.
            putInt("list_position", position)
            putBoolean("free_use", freeUse)
        }
        return fragment
    }
}
