/*
 * Exercises the theme install sheet. It is opened from a downloaded detail screen, where widget
 * spec files are first written into the theme folder, or built directly from an ad-locked brief to
 * test coin unlocks with too few coins, with no network, and after a stored unlock. One test hosts
 * a ThemeInstallFragment alone to test the rewarded-ad unlock. Before each test the ad layer is
 * reset, the app is started with a TestConfig, the cached theme folder is cleared and the content
 * server is started. Unlocks are checked by querying the theme goods unlock table for a key and a
 * name. Coins are set on the shared AppSession by spending the whole balance and then adding what
 * the test needs.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performSuspending
import android.os.Bundle
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.search.IconInstallFragment
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import app.ads.HostActivity
import app.ads.TestConfig
import app.ads.idle
import app.ads.loggedEvents
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.api.ApiClients
import app.api.ContentServerSupport
import app.db.dao.ThemeGoodsUnlockStatusQuery
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.ThemeInstallFragment
import app.search.WidgetInstallFragment
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.AppSession

/** The install sheet of a theme (ThemeActivity's install): its tabs, a widget installed and unlocked, the coin unlock. */
@RunWith(RobolectricTestRunner::class)
class ThemeInstallActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The ad layer is reset before the app starts with TestConfig, so the rewarded ads below
        // start from a fresh ad setup in every test.
        resetAdLayer()
        startAppWith(app, TestConfig())
        // Clearing the cached path makes the storage resolve the theme folder again inside this
        // test's files folder.
        WallpaperStorage.themeDir = ""
        ContentServerSupport.start()
    }

    @After
    fun tearDown() = ContentServerSupport.stop()

    /**
     * Finds a theme by key in the fetched theme_hot list; first throws if no brief has that key,
     * which fails the test at once.
     */
    private fun theme(key: String): SourceBrief =
        runBlocking { ApiClients.themeApi.value.getSourceList("theme_hot", 1, 1, 20) }.data!!.list!!.first { it.key == key }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has bound that row, so
     * this waits for the holder before returning its view.
     */
    private fun row(list: RecyclerView, position: Int): View {
        ContentServerSupport.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theSheetOpensFromTheDetailAndInstallsTheThemesWidgets() {
        val brief = theme("sky")
        // The package is downloaded first, and the widget spec files are then written into the
        // same storage-key folder.
        val detail = downloadedDetail(brief)
        // The theme's widgets: a free one and a locked one.
        val spec = """{"type":2,"sizes":[{"size":2,"date":{"textColor":"#112233"},"calendar":{}}]"""
        WallpaperStorage.getThemeFile(app, brief.storageKey, "widgets_spec.json").writeText("$spec,\"isLock\":false}")
        WallpaperStorage.getThemeFile(app, brief.storageKey, "widgets_spec_1.json").writeText("$spec}")
        detail.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { shadowOf(detail).peekNextStartedActivity() != null }

        // Robolectric only records started activities, so the sheet is built from the intent the
        // detail screen started.
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Three pages are expected, and the widget tab is the one at index 2.
        assertEquals(3, sheet.pagerAdapter.itemCount)
        sheet.binding.viewPager.setCurrentItem(2, false)
        // Runs the main looper so the pager creates the fragment for the selected page.
        idle()
        // ViewPager2's FragmentStateAdapter tags each page fragment with f plus its item id, which
        // equals the position unless getItemId is overridden, so f2 is the third page.
        val tab = sheet.supportFragmentManager.findFragmentByTag("f2") as WidgetInstallFragment
        ContentServerSupport.idleUntil { tab.adapter.itemCount == 2 }

        // The free widget goes to the add flow at once.
        row(tab.binding.recyclerView, 0).performClick()
        // No wait is needed before reading the started activity, so the free row starts the add
        // flow synchronously on the click.
        val add = shadowOf(sheet).nextStartedActivity
        assertEquals(WidgetInstallActivity::class.java.name, add.component?.className)

        // The locked one is unlocked by a rewarded ad first; the unlock is kept.
        row(tab.binding.recyclerView, 1).performClick()
        // The locked row starts the add flow only after the rewarded ad, so the test waits for the
        // start.
        ContentServerSupport.idleUntil { shadowOf(sheet).peekNextStartedActivity() != null }
        assertEquals(WidgetInstallActivity::class.java.name, shadowOf(sheet).nextStartedActivity.component?.className)
        // The adapter's item is also flipped to unlocked in memory, not only in the database.
        assertFalse((tab.adapter.items[1] as WidgetItem).isLock)
        // The unlock row uses the part of the storage key before the tilde (a key like sky~2 gives
        // sky) and the name widget1 for the widget at index 1.
        ContentServerSupport.idleUntil { unlockRow(brief.storageKey.substringBefore("~"), "widget1") != null }
        assertNotNull(unlockRow(brief.storageKey.substringBefore("~"), "widget1"))
    }

    @Test
    fun aCoinUnlockWithTooFewCoinsTakesNone() {
        // Spending the whole balance and then adding 10 leaves exactly 10 coins whatever the
        // earlier balance; the test expects the price to be higher.
        val session = AppSession.getInstance()
        session.spend(session.coins)
        session.add(10)
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java,
            Intent(app, ThemeInstallActivity::class.java).putExtra("EXTRA_THEME", theme("sunset").apply { isAdLocked = true })).setup().get()
        // Waits until the sheet shows its unlock row for the ad-locked brief.
        ContentServerSupport.idleUntil { sheet.binding.unlockContainer.visibility == View.VISIBLE }

        sheet.binding.coinButton.performClick()
        // With too few coins the button opens CoinsActivity and spends nothing, so the balance
        // stays at 10 and the sheet stays locked.
        assertEquals(CoinsActivity::class.java.name, shadowOf(sheet).nextStartedActivity.component?.className)
        assertEquals(10, session.coins)
        assertFalse(sheet.isUnlocked)
    }

    @Test
    fun aCoinUnlockOfflineCanBeTriedAgain() {
        val session = AppSession.getInstance()
        // The sheet is built first because price() is read from it; after the next two lines the
        // balance equals the price exactly.
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java,
            Intent(app, ThemeInstallActivity::class.java).putExtra("EXTRA_THEME", theme("sunset").apply { isAdLocked = true })).setup().get()
        session.spend(session.coins)
        session.add(sheet.price())
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        sheet.binding.coinButton.performClick()
        // The offline attempt leaves the button enabled for another try and keeps every coin.
        assertTrue(sheet.binding.coinButton.isEnabled)
        assertEquals(sheet.price(), session.coins)
    }

    @Test
    fun aRewardedAdUnlocksTheControlPack() {
        // A bare HostActivity holds the fragment alone, with list_key sky~2, so the unlock is
        // tested without the sheet around it.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val tab = ThemeInstallFragment().apply { arguments = Bundle().apply { putString("list_key", "sky~2") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        // Shows the rewarded ad directly instead of through the card click, then waits for the
        // control unlock under sky, the key before the tilde.
        tab.showRewardAd(false)
        ContentServerSupport.idleUntil { unlockRow("sky", "control") != null }
        assertTrue(tab.binding.banner.cardView.isEnabled)
        // single fails unless exactly one A_T_InstallA_Unlock event was logged, and that event's
        // key parameter must be the bare theme key.
        assertEquals("sky", loggedEvents("A_T_InstallA_Unlock").single()!!.getString("key"))
    }

    @Test
    fun theControlPackOfAThemesPackageShowsOnTheSheetAndItsCardUnlocksItByAnAd() {
        // Per the test's name, sunset's package has a control pack, and the sheet is expected to
        // add a control tab for it at the end.
        val brief = theme("sunset").apply { isAdLocked = true }
        val detail = downloadedDetail(brief)
        detail.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()

        // The package's control pack has a tab of its own; its card unlocks the pack by a rewarded ad.
        assertEquals(SourceType.CONTROL, sheet.pagerAdapter.tabs.last().first)
        // The last page is picked with itemCount minus one, since the number of tabs depends on
        // the package.
        sheet.binding.viewPager.setCurrentItem(sheet.pagerAdapter.itemCount - 1, false)
        idle()
        // The sheet's fragmentTag is used as the tag to find the control tab's fragment.
        val tab = sheet.supportFragmentManager.findFragmentByTag(sheet.fragmentTag) as ThemeInstallFragment
        tab.binding.banner.cardView.performClick()
        ContentServerSupport.idleUntil { unlockRow("sunset", "control") != null }
        // Both the stored unlock row and the fragment's own unlocked flag must change.
        ContentServerSupport.idleUntil { tab.unlocked }
    }

    @Test
    fun theIconsTabShowsItsInstallButtonOnItsFirstVisit() {
        // A resource unlock row for berry is inserted before the sheet opens, so the sheet should
        // read it and open unlocked even though the brief is ad-locked.
        runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().insert(ResourceUnlockStatusEntity("berry")) }
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java,
            Intent(app, ThemeInstallActivity::class.java).putExtra("EXTRA_THEME", theme("berry").apply { isAdLocked = true })).setup().get()
        // The stored unlock is read and shown first.
        ContentServerSupport.idleUntil { sheet.binding.unlockContainer.visibility == View.GONE }
        // On the first tab the install button stays hidden.
        assertEquals(View.GONE, sheet.binding.installButton.visibility)

        sheet.binding.viewPager.setCurrentItem(1, false)
        idle()
        // Index 1 is the icons tab (tag f1 in the next test), and moving there shows the install
        // button on the first visit.
        assertEquals(View.VISIBLE, sheet.binding.installButton.visibility)
    }

    @Test
    fun aLockedThemesIconsInstallOnlyAfterItsUnlock() {
        // Registers an installed app with the shadow package manager, so the icons tab has an app
        // on the device to offer icons for.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.phone"; applicationInfo = ApplicationInfo().apply { packageName = "org.example.phone" }
        })
        val brief = theme("sky")
        // The detail screen is used only to download the package; the sheet is then built directly
        // from the same brief, now set to ad-locked.
        downloadedDetail(brief)
        val sheet = Robolectric.buildActivity(ThemeInstallActivity::class.java,
            Intent(app, ThemeInstallActivity::class.java).putExtra("EXTRA_THEME", brief.apply { isAdLocked = true })).setup().get()
        sheet.binding.viewPager.setCurrentItem(1, false)
        idle()
        val icons = sheet.supportFragmentManager.findFragmentByTag("f1") as IconInstallFragment
        // Waits until the icons tab has at least one pack selected, so the install button has
        // something to install.
        ContentServerSupport.idleUntil { icons.packs.any { it.isSelected } }

        // Locked: "install selected" pins nothing.
        sheet.binding.installButton.performClick()
        // peekNextStartedActivity returns null when nothing was started, which shows the locked
        // sheet pinned nothing.
        assertNull(shadowOf(sheet).peekNextStartedActivity())

        // The coin unlock takes the price once, then the selected icons install.
        val session = AppSession.getInstance()
        session.spend(session.coins)
        session.add(sheet.price())
        // With the balance equal to the price, one tap unlocks the sheet and then goes on to the
        // icon install.
        sheet.binding.coinButton.performClick()
        ContentServerSupport.idleUntil { shadowOf(sheet).peekNextStartedActivity() != null }
        assertEquals(Try2InstallIconActivity::class.java.name, shadowOf(sheet).nextStartedActivity.component?.className)
        // Zero coins left shows the price was taken exactly once.
        assertEquals(0, session.coins)
        // Try2InstallIconActivity.icons is static, so it is cleared to keep these icons out of
        // later tests.
        Try2InstallIconActivity.icons.clear()
    }

    /** The theme's detail screen, its package downloaded. */
    private fun downloadedDetail(brief: SourceBrief): ThemeActivity {
        val detail = Robolectric.buildActivity(ThemeActivity::class.java,
            Intent(app, ThemeActivity::class.java).putExtra("EXTRA_THEME", brief).putExtra("EXTRA_TYPE", SourceType.THEME.name)).setup().get()
        // The download click waits for enabled, and the method returns only once downloaded is
        // true, so the caller's next action click installs.
        ContentServerSupport.idleUntil { detail.enabled }
        detail.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { detail.downloaded }
        return detail
    }

    /**
     * Runs ThemeGoodsUnlockStatusQuery for the key and name through Room's performSuspending and
     * returns the row, or null when none is stored.
     */
    private fun unlockRow(key: String, name: String) = runBlocking {
        performSuspending(AppDataBase.getInstance(), true, false) { ThemeGoodsUnlockStatusQuery(key, name, 0)(it) }
    }
}
