package app.search

import android.app.Activity
import app.icon.SourceCardClickListener
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup

/**
 * A tap on a card of the search screen opens it through the fragment's card routing (VIP unlock,
 * ads, the detail screens); the entry is the position of the card's row.
 */
class ThemeItemClickListener(
    private val kind: Int,
    private val fragment: ThemeSearchFragment,
    private val activity: Activity,
) : SourceCardClickListener {

    override fun onCardClick(item: SourceBrief, type: SourceType) {
        val row = fragment.themeAdapter.items.indexOfFirst { (it as? SourceGroup)?.list?.contains(item) == true }
        fragment.onCardClicked(activity, item, type, row)
    }
}
