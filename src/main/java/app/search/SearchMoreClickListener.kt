package app.search

import android.content.Intent
import app.icon.SearchMoreListener
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup

/**
 * "More" on a row of the search screen opens SearchSourceListActivity: kind 15, all results of
 * the row's type for the current keyword; kind 16, the recommended category.
 */
class SearchMoreClickListener(private val fragment: ThemeSearchFragment, private val kind: Int) : SearchMoreListener {

    override fun onMoreClick(group: SourceGroup) {
        val context = fragment.activity ?: return
        val intent = Intent(context, SearchSourceListActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (kind == 15) {
            // Clicks with an empty keyword are ignored.
            if (fragment.searchKey.isEmpty()) return
            intent.putExtra("EXTRA_TYPE", group.type)
            intent.putExtra("EXTRA_KEY", fragment.searchKey)
            intent.putExtra("EXTRA_FROM", "search_result")
        } else {
            // A recommendation without a key opens nothing.
            val category = group.category ?: return
            val key = category.key ?: return
            intent.putExtra("EXTRA_TYPE", category.type)
            intent.putExtra("EXTRA_CATEGORY_KEY", key)
            intent.putExtra("EXTRA_TITLE", category.name)
            intent.putExtra("EXTRA_FROM", "search_recommend")
        }
        context.startActivity(intent)
    }
}
