package t6

import com.google.android.material.appbar.AppBarLayout
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import kotlin.math.abs

/** Fades the Home tab's header (VIP card and links) out as the app bar collapses. */
class OffsetListener(private val fragment: MixFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val range = appBar.totalScrollRange
        fragment.binding.contentLayout.alpha = if (range == 0) 1f else 1f - abs(verticalOffset).toFloat() / range
    }
}
