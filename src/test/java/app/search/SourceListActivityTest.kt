/*
 * Exercises the home tab and the source list against the local content server, with ads off and
 * the server started before each test and stopped after it. home() builds the main screen and
 * waits until the home fragment's adapter has one header and its layout rows, and until the first
 * layout row has a holder. The banner test advances the main looper in 3-second steps to watch the
 * pager move. The navigation test follows the intents started by a banner, a "more" button, the
 * help button and a card. The last test posts a RunnableDispatcher and waits for a new list.
 */
package app.search

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.dispatch4.RunnableDispatcher
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tab's banners advance by themselves; "more" and a banner open the source list, whose cards open the detail. */
@RunWith(RobolectricTestRunner::class)
class SourceListActivityTest {

    @Before
    fun start() {
        resetAdLayer()
        AdManager.adsEnabled = false
        ContentServerSupport.start()
    }

    @After
    fun stop() = ContentServerSupport.stop()

    private fun home(): Pair<MainActivity, MixFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The visible fragment is taken as the home tab, because other fragments may be attached
        // but hidden; single fails if more than one is visible.
        val home = activity.supportFragmentManager.fragments.single { it.isVisible } as MixFragment
        // The header and layouts arrive first, and only then can the recycler lay out position 1,
        // so that the next wait can find its holder.
        ContentServerSupport.idleUntil { home.getAdapter().headerCount == 1 && home.getAdapter().getLayoutInfos().isNotEmpty() }
        ContentServerSupport.idleUntil { home.binding.rv.findViewHolderForAdapterPosition(1) != null }
        return activity to home
    }

    @Test
    fun theHomeBannerAdvancesByItself() {
        val (_, home) = home()
        val banner = home.getAdapter().bannerHolder.value
        assertEquals(listOf("banner_hot", "banner_nature"), banner.bannerData?.map { it.key })
        val pager = banner.binding!!.viewPager
        assertEquals(0, pager.currentItem)
        // idleFor moves the looper's clock forward by 3 seconds and runs what falls due, so the
        // pager advances one page per step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        // After the last banner it starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun moreAndABannerOpenTheSourceListWhoseCardOpensTheDetail() {
        val (activity, home) = home()
        // The banner row is first: a banner opens its category.
        val pager = home.getAdapter().bannerHolder.value.binding!!.viewPager
        // The pager's first child is its inner RecyclerView, and position 0 there is the first
        // banner.
        ContentServerSupport.idleUntil { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) != null }
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fromBanner = shadowOf(activity).nextStartedActivity
        assertEquals(SourceListActivity::class.java.name, fromBanner.component?.className)
        assertEquals("theme_hot", fromBanner.getStringExtra("key"))

        // "More" on the first layout row opens its whole category.
        home.binding.rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.content_layout_more)!!.performClick()
        // nextStartedActivity removes the banner's intent, so this call returns the "more" intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SourceListActivity::class.java.name, intent.component?.className)
        assertEquals("Popular themes", intent.getStringExtra("name"))
        assertEquals("theme_hot", intent.getStringExtra("key"))
        assertEquals(1, intent.getIntExtra("type", 0))

        // The intent is copied and used to build the list, as if the system had started it.
        val list = Robolectric.buildActivity(SourceListActivity::class.java, Intent(intent)).setup().get()
        assertEquals("Popular themes", list.binding.title.text.toString())
        // Its help button opens the help screen, telling it where from.
        list.binding.help.performClick()
        val help = shadowOf(list).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help.component?.className)
        assertEquals("SourceList", help.getStringExtra("from"))
        val fragment = list.supportFragmentManager.findFragmentById(R.id.source_list_container) as ThemeListFragment
        // The wait is for at least a first page of ten items before the first card is read.
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 10 }
        assertEquals("sky", fragment.adapter.getItem(0)?.key)
        fragment.changeListener.onItemClick(0)
        // The detail may start only after queued work, so the test peeks, which leaves the intent
        // in place, and then takes it.
        ContentServerSupport.idleUntil { shadowOf(list).peekNextStartedActivity() != null }
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ThemeActivity::class.java.name, opened.component?.className)
        // The card's SourceBrief travels as a serializable extra, and its key identifies the
        // opened theme.
        assertEquals("sky", (opened.getSerializableExtra("EXTRA_THEME") as SourceBrief).key)
    }

    @Test
    fun aPostedReloadLoadsTheListAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SourceListActivity::class.java).putExtra("key", "theme_hot").putExtra("type", 1)
        val list = Robolectric.buildActivity(SourceListActivity::class.java, intent).setup().get()
        val fragment = list.supportFragmentManager.findFragmentById(R.id.source_list_container) as ThemeListFragment
        ContentServerSupport.idleUntil { fragment.adapter.itemCount >= 10 }
        // A reference to the shown list is kept so that a reload can be detected by identity,
        // since an equal new list would look unchanged by content.
        val shown = fragment.adapter.currentList
        // Posting on the decor view runs the dispatcher on the main looper during the next idle.
        list.window.decorView.post(RunnableDispatcher(list, 8))
        // Both conditions must hold: a different list object, and at least ten items in it.
        ContentServerSupport.idleUntil { fragment.adapter.currentList !== shown && fragment.adapter.itemCount >= 10 }
        assertEquals("sky", fragment.adapter.getItem(0)?.key)
    }
}
