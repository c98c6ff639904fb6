/*
 * Drives ThemeListFragment inside a bare FragmentActivity against ContentServerSupport. One test
 * checks that a category key loads its resources in two pages, that an unlock state stored in the
 * database reaches its card, and that taps go to ThemeActivity or VipActivity. The other checks
 * that a server that is not running shows secondView, whose button retries the load. Each test
 * starts the server itself, and the After hook stops it so a server started in one test is not
 * left running for the next.
 */
package app.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.ContentServerSupport
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A category page of a list tab: its resources, page by page, from the content server. */
@RunWith(RobolectricTestRunner::class)
class ThemeListFragmentTest {

    /**
     * JUnit runs this after each test even when an assertion has failed, so a test's server is
     * stopped no matter how the test ends.
     */
    @After
    fun stop() = ContentServerSupport.stop()

    /**
     * commitNow attaches the fragment synchronously, so its view and adapter exist when this
     * returns; callers then wait only for the server's data.
     */
    private fun show(key: String): Pair<FragmentActivity, ThemeListFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        // Every test here fixes the list type to THEME; only the key varies.
        fragment.arguments = Bundle().apply {
            putString("list_key", key)
            putString("list_type", "THEME")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Reads the adapter's keys in display order; a null item maps to null instead of being
     * dropped, so the list size always equals itemCount.
     */
    private fun ThemeListFragment.keys() = (0 until adapter.itemCount).map { adapter.getItem(it)?.key }

    @Test
    fun categoryResourcesShowAndPage() {
        ContentServerSupport.start()
        // A lock state stored for a key applies to its card.
        runBlocking { AppDataBase.getInstance().petInfoDao().insert(RewardAdUnlockStatusEntity("sunset", true)) }
        val (activity, fragment) = show("theme_hot")
        // At least 10 cards means the first page has landed; the later wait for exactly 13 covers
        // the second page.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 10 }
        assertEquals(View.VISIBLE, fragment.binding.fourthView.visibility)
        assertEquals(View.GONE, fragment.binding.thirdView.visibility)
        assertEquals("sky", fragment.keys().first())

        // Reaching the end of the first page loads the second (the rest of the category).
        ContentServerSupport.idleUntil { fragment.keys().size == 13 }
        assertEquals(listOf("berry", "snow", "lava"), fragment.keys().takeLast(3))
        // Only the third card, whose key "sunset" was stored with true before the fragment was
        // shown, reads as locked; the first two have no stored state and stay free.
        assertEquals(listOf(false, false, true), (0..2).map { fragment.adapter.getItem(it)!!.isAdLocked })

        // A tap on a free card opens the theme; a locked one asks for VIP first.
        fragment.changeListener.onItemClick(0)
        // The theme screen is awaited rather than read at once because the start can follow
        // asynchronous work; the VIP start for the locked card is read immediately.
        ContentServerSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeActivity::class.java.name, opened.component?.className)
        assertEquals("sky", (opened.getSerializableExtra("EXTRA_THEME") as SourceBrief).key)
        fragment.changeListener.onItemClick(2)
        val vip = shadowOf(activity).nextStartedActivity
        assertEquals(VipActivity::class.java.name, vip.component?.className)
        // While VIP is shown, the locked card's brief is held in pendingBrief.
        assertEquals("sunset", fragment.pendingBrief?.key)
    }

    @Test
    fun serverDownShowsTheEmptyStateAndRetryLoadsTheListOnceItIsBack() {
        // With running = false the first load fails, which is what brings up the empty state.
        ContentServerSupport.start(running = false)
        val (_, fragment) = show("theme_hot")
        ContentServerSupport.idleUntil { fragment.binding.secondView.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.binding.fourthView.visibility)
        assertEquals(View.GONE, fragment.binding.thirdView.visibility)
        // The empty state must stay enabled, or its retry button could not take the click.
        assertTrue(fragment.binding.secondView.isEnabled)

        // The server is started before the click so the retry's request can succeed.
        ContentServerSupport.start()
        fragment.binding.secondView.findViewById<View>(R.id.no_data_button)!!.performClick()
        // Waiting on both conditions keeps the fourthView check from racing a thirdView that is
        // still showing.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 10 && fragment.binding.thirdView.visibility == View.GONE }
        assertEquals(View.VISIBLE, fragment.binding.fourthView.visibility)
    }
}
