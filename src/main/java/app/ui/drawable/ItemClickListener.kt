package app.ui.drawable

import com.live.wallpaper.theme.background.launcher.free.model.HotTag

/** Taps on the search screen's tag rows: a hot or past search tag, and the hot tag row's button. */
interface ItemClickListener {
    fun onTagClick(tag: HotTag)
    fun onShowHistoryClick()
}
