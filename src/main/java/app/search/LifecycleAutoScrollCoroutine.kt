/*
 * Advances the banner ViewPager2 of a MixFragment while the host is resumed. repeatOnLifecycle
 * restarts the loop on each resume and cancels it when the lifecycle drops below RESUMED.
 */
package app.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import kotlinx.coroutines.delay

class LifecycleAutoScrollCoroutine(private val host: MixFragment) {

    // Advances the banner pager every 3 seconds while the host is resumed.
    suspend fun run() {
        host.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The loop ends after 9999 ticks until the next resume; return@repeat only skips the
            // current tick when header data, banner data or the binding is missing, or when there
            // is at most one page.
            repeat(9999) {
                delay(3000L)
                val adapter = host.getAdapter()
                if (adapter.headerData == null) return@repeat
                val pagerHolder = adapter.bannerHolder.value
                if (pagerHolder.bannerData == null) return@repeat
                val binding = pagerHolder.binding ?: return@repeat
                if (pagerHolder.pagerAdapter.value.itemCount <= 1) return@repeat
                val pager: ViewPager2 = binding.viewPager
                // The modulo wraps the last page to the first; for example, with 4 pages, item 3
                // goes to 0. true animates the scroll.
                pager.setCurrentItem(
                    (pager.currentItem + 1) % pagerHolder.pagerAdapter.value.itemCount,
                    true
                )
            }
        }
    }
}
