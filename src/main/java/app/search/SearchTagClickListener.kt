package app.search

import app.ui.drawable.ItemClickListener
import com.live.wallpaper.theme.background.launcher.free.model.HotTag

/** The search screen's tag taps: a tag searches for itself; the hot tag row's button shows the tags again. */
class SearchTagClickListener(private val fragment: ThemeSearchFragment) : ItemClickListener {

    override fun onTagClick(tag: HotTag) {
        fragment.submitSearch(tag.key ?: tag.name)
    }

    override fun onShowHistoryClick() {
        fragment.loadThemes()
    }
}
