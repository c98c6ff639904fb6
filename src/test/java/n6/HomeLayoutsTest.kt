/*
 * Tests the home tab's layout rows against the content server that ContentServerSupport runs
 * around each test. One test loads layouts and header banners straight from BasicsViewModel and
 * binds the layouts into a LayoutAdapter on a bare RecyclerView. It then checks row titles, card
 * names, the item click callback and the row's more link. Another test opens MainActivity and
 * finds the DIY row in the home fragment's own list, whose positions start after the adapter's
 * header rows. An unknown layout key must come back as an Error, not a Success.
 */
package n6

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentServerSupport
import app.pet.PetViewModelFactory
import app.ads.resetAdLayer
import app.result.BannerType
import app.result.Error
import app.result.SourceType
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyDIYWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.BasicsViewModel

/** The home tab's sections: the layouts of a layout key, loaded by the home model and shown by LayoutAdapter. */
@RunWith(RobolectricTestRunner::class)
class HomeLayoutsTest {

    @Before
    fun start() = ContentServerSupport.start()

    @After
    fun stop() = ContentServerSupport.stop()

    /**
     * The model under test is made by PetViewModelFactory with the activity's application.
     */
    private fun model(activity: FragmentActivity) =
        PetViewModelFactory(activity.application, 7).create(BasicsViewModel::class.java)

    @Test
    @Suppress("UNCHECKED_CAST")
    fun homeLayoutsLoadAndShow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = model(activity)
        // runBlocking waits on each suspend load, and the casts fail the test if the result is an
        // Error.
        val layouts = (runBlocking { model.loadLayouts("home") } as Success<*>).data as List<LayoutInfo>
        val banners = (runBlocking { model.loadHeader() } as Success<*>).data as List<BannerInfo>
        assertEquals(listOf("banner_hot", "banner_nature"), banners.map { it.key })

        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // The list has to be attached to the window so it lays out and creates holders.
        activity.setContentView(list)
        val adapter = LayoutAdapter(activity)
        list.adapter = adapter
        val clicks = mutableListOf<Triple<Int, SourceBrief, SourceType>>()
        adapter.itemClickCallback = { position, item, type -> clicks.add(Triple(position, item, type)) }
        adapter.setLayoutInfos(layouts)
        // Rows exist only after a layout pass, so the test waits for the first child.
        ContentServerSupport.idleUntil { list.childCount > 0 }

        assertEquals(listOf("Popular themes", "Clock widgets", "Nature wallpapers", "DIY widgets"), adapter.getLayoutInfos().map { it.name })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Popular themes", row.findViewById<TextView>(R.id.content_layout_title)!!.text)
        val cards = row.findViewById<RecyclerView>(R.id.content_layout_items)!!
        // The first row holds six cards.
        assertEquals(6, cards.adapter!!.itemCount)
        // The nested card list lays out its own children later, so the test waits again.
        ContentServerSupport.idleUntil { cards.childCount > 0 }
        assertEquals("Sky", cards.getChildAt(0).findViewById<TextView>(R.id.content_card_name)!!.text)

        cards.getChildAt(0).performClick()
        // The callback gets the card's position in its row (0), the brief whose key is sky, and
        // THEME as its type.
        assertEquals(0, clicks.single().first)
        assertEquals("sky", clicks.single().second.key)
        assertEquals(SourceType.THEME, clicks.single().third)

        // The row's "more" opens the list of its category.
        row.findViewById<TextView>(R.id.content_layout_more)!!.performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(SourceListActivity::class.java.name, more.component!!.className)
        assertEquals("Popular themes", more.getStringExtra("name"))
        // The key passed is the first layout's bannerKey, so the list that opens is that row's
        // category.
        assertEquals(layouts[0].bannerKey, more.getStringExtra("key"))
    }

    @Test
    fun theHomeTabShowsTheDiyRowOfTheDataWhoseMoreOpensMyDiyWidgets() {
        resetAdLayer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.single { it.isVisible } as MixFragment
        ContentServerSupport.idleUntil { home.getAdapter().getLayoutInfos().isNotEmpty() }
        // Adapter positions are offset by its header count, and the DIY row is found by its
        // bannerType rather than by its title.
        val position = home.getAdapter().headerCount +
            home.getAdapter().getLayoutInfos().indexOfFirst { it.bannerType == BannerType.DIY_KEY.value }
        // The list binds only rows near the visible area, so the test scrolls there before asking
        // for the holder.
        home.binding.rv.scrollToPosition(position)
        ContentServerSupport.idleUntil { home.binding.rv.findViewHolderForAdapterPosition(position) != null }
        val row = home.binding.rv.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("DIY widgets", row.findViewById<TextView>(R.id.content_layout_title)!!.text)
        row.findViewById<TextView>(R.id.content_layout_more)!!.performClick()
        // The DIY row's more opens MyDIYWidgetsActivity instead of SourceListActivity.
        assertEquals(MyDIYWidgetsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun unknownLayoutKeyIsAnError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(runBlocking { model(activity).loadLayouts("nowhere") } is Error<*>)
    }
}
