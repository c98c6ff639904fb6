/*
 * Each arrow moves the pager's currentItem by one. A page-change callback registered on the pager
 * calls refresh, which works out each arrow's visibility from the adapter's item count and the
 * current item. Until setPager is called, the arrows do nothing and both stay hidden.
 */
package com.live.wallpaper.theme.background.launcher.free.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * Previous / next arrows that turn the pages of a [ViewPager2]; each arrow hides on the first or
 * last page.
 */
class NavigatePagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val previous: View
    private val next: View
    private var pager: ViewPager2? = null

    /**
     * This one callback instance is kept so that setPager can unregister it from the pager it
     * replaces.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            refresh()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_navigate_pager, this, true)
        previous = ViewCompat.requireViewById<View>(this, R.id.navigate_previous)
        next = ViewCompat.requireViewById<View>(this, R.id.navigate_next)
        previous.setOnClickListener { pager?.let { it.currentItem = it.currentItem - 1 } }
        next.setOnClickListener { pager?.let { it.currentItem = it.currentItem + 1 } }
        refresh()
    }

    fun setPager(viewPager: ViewPager2) {
        // Detaching from the old pager stops its page changes from refreshing these arrows.
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
        refresh()
    }

    /**
     * With 3 pages on page 0, only next shows; on page 2, only previous shows. With 1 page, no
     * adapter or no pager, both are hidden. INVISIBLE keeps the arrows' space, so the layout does
     * not shift.
     */
    private fun refresh() {
        val p = pager
        val count = p?.adapter?.itemCount ?: 0
        val current = p?.currentItem ?: 0
        previous.visibility = if (count > 1 && current > 0) View.VISIBLE else View.INVISIBLE
        next.visibility = if (count > 1 && current < count - 1) View.VISIBLE else View.INVISIBLE
    }
}
