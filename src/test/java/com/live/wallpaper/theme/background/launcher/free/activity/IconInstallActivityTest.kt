/*
 * Robolectric tests that take an icon pack from the content server through to pinned shortcuts.
 * setUp resets the cached theme folder, starts the local server and installs two launchable apps,
 * Phone and Camera; the pack's third app stays uninstalled. openInstallScreen fetches the
 * "flat_round" brief from the API, downloads it on ThemeActivity and follows the install button to
 * IconInstallActivity. tryInstall builds the Try2InstallIconActivity the screen starts and lets it
 * run. The tests cover single and queued installs, the DIY pack the install leaves in the my-icons
 * tab, and unlocks by coins, by an interstitial and by a rewarded ad.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.TestConfig
import app.ads.startAppWith
import app.api.ApiClients
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import app.result.SourceType
import app.search.IconInstallFragment
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pages.MyIconPacksFragment
import session.AppSession

/**
 * An icon pack from the content server: downloaded on its detail screen, whose install opens the
 * pack's install screen; one icon installs from its row, then the selected ones as a queue, each a
 * pinned shortcut.
 */
@RunWith(RobolectricTestRunner::class)
class IconInstallActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Reset before each test, as controlDir is in the control test, because each test has its
        // own files folder.
        WallpaperStorage.themeDir = ""
        ContentServerSupport.start()
        // Two of the pack's three apps exist, so two icons start selected and one can't be
        // installed.
        installApp("org.example.phone", "Phone")
        installApp("org.example.camera", "Camera")
    }

    @After
    fun tearDown() = ContentServerSupport.stop()

    /**
     * Registers a package and a MAIN/LAUNCHER activity, so the app counts as launchable;
     * nonLocalizedLabel gives it its name.
     */
    private fun installApp(pkg: String, label: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * Sorting the ids makes the comparisons independent of the order of pinning.
     */
    private fun pinned() = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.map { it.id }.sorted()

    private fun tryInstall(from: android.app.Activity): Try2InstallIconActivity {
        // The install passes the interstitial gate first.
        ContentServerSupport.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        // The started Intent is checked to be the install screen before a real instance is built
        // from it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(Try2InstallIconActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(Try2InstallIconActivity::class.java, intent).setup().get()
        // idleFor moves the main looper clock on three seconds, so the install screen's delayed
        // steps run before the pins are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return screen
    }

    /** The flat_round pack downloaded on its detail screen, whose install opens the install screen. */
    private fun openInstallScreen(): Triple<SourceBrief, IconInstallActivity, IconInstallFragment> {
        // runBlocking calls the suspend API from the test thread; the !! fail the test if the
        // response has no data or list.
        val brief = runBlocking { ApiClients.themeApi.value.getSourceList("icon_flat", SourceType.ICON.value, 1, 10) }.data!!.list!!
            .first { it.key == "flat_round" }
        val detail = Robolectric.buildActivity(ThemeActivity::class.java, Intent(app, ThemeActivity::class.java)
            .putExtra("EXTRA_THEME", brief).putExtra("EXTRA_TYPE", SourceType.ICON.name)).setup().get()
        // The action button is clicked only once the detail screen reports it is enabled.
        ContentServerSupport.idleUntil { detail.enabled }
        // The first click downloads the pack; after the download, the same button opens the
        // install screen.
        detail.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { detail.downloaded }
        detail.binding.actionButton.performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(IconInstallActivity::class.java.name, opened.component?.className)

        val screen = Robolectric.buildActivity(IconInstallActivity::class.java, opened).setup().visible().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.iconInstallList) as IconInstallFragment
        // Three icons: one for each installed app and one for the app that is missing.
        ContentServerSupport.idleUntil { fragment.packs.size == 3 }
        return Triple(brief, screen, fragment)
    }

    @Test
    fun installsOneIconThenTheSelectedOnes() {
        val (brief, screen, fragment) = openInstallScreen()
        // The icons of installed apps start selected; the third app is not installed.
        assertEquals(listOf(true, true, false), fragment.packs.map { it.isSelected })

        // One icon: its row's install button.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.iconList)!!
        // Without measure and layout the RecyclerView has no children, and getChildAt(0) would
        // find no row.
        list.measure(0, 0); list.layout(0, 0, 480, 1200)
        // The row's install button works once the app's own icon is loaded.
        val button = list.getChildAt(0).findViewById<TextView>(R.id.icon_install_button)!!
        ContentServerSupport.idleUntil { button.hasOnClickListeners() }
        button.performClick()
        val single = tryInstall(screen)
        // Shortcut ids take the form icon_<storageKey>_<package>; only the Phone row's icon is
        // pinned.
        assertEquals(listOf("icon_${brief.storageKey}_org.example.phone"), pinned())
        assertEquals(single.getString(R.string.try_install_icon_done, 1), single.binding.statusText.text.toString())

        // The selected icons, one queue.
        screen.binding.installButton.performClick()
        val queue = tryInstall(screen)
        // Phone's shortcut has the same id as before, so after the queue there are two pins, not
        // three: camera sorts before phone.
        assertEquals(listOf("icon_${brief.storageKey}_org.example.camera", "icon_${brief.storageKey}_org.example.phone"), pinned())
        // The queue installed both selected icons.
        assertEquals(2, queue.installed.size)
    }

    @Test
    fun theInstalledIconsMakeTheDiyPackOfTheMyIconsTab() {
        val (brief, screen, _) = openInstallScreen()
        screen.binding.installButton.performClick()
        tryInstall(screen)
        // The install saves a DIY pack under "diy_" plus the pack's storage key; the database is
        // polled until that row exists.
        val key = "diy_${brief.storageKey}"
        ContentServerSupport.idleUntil { runBlocking { AppDataBase.getInstance().diyIconPackDao().getByKey(key) } != null }

        val mine = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        val tab = MyThemeActivity.TAB_TYPES.indexOf(SourceType.ICON)
        mine.pager.setCurrentItem(tab, false)
        // The my-icons tab lists exactly that one pack.
        ContentServerSupport.idleUntil { (mine.supportFragmentManager.findFragmentByTag("f$tab") as? MyIconPacksFragment)?.adapter()?.itemCount == 1 }
        val pack = (mine.supportFragmentManager.findFragmentByTag("f$tab") as MyIconPacksFragment).adapter().items[0] as DiyIconPackEntity
        assertEquals(key, pack.key)
        // The pack holds the icons of the two installed apps, compared after sorting.
        assertEquals(listOf("org.example.camera", "org.example.phone"), pack.iconList!!.list.map { it.pkg }.sorted())
    }

    @Test
    fun aCoinUnlockTakesThePriceOnceAndShowsTheInstall() {
        // isAdLocked on the brief makes the install screen show its unlock container.
        val brief = runBlocking { ApiClients.themeApi.value.getSourceList("icon_flat", SourceType.ICON.value, 1, 10) }.data!!.list!!
            .first { it.key == "flat_square" }.apply { isAdLocked = true }
        val screen = Robolectric.buildActivity(IconInstallActivity::class.java, Intent(app, IconInstallActivity::class.java)
            .putExtra(IconInstallActivity.EXTRA_THEME, brief)).setup().get()
        ContentServerSupport.idleUntil { screen.binding.unlockContainer.visibility == View.VISIBLE }
        // Spending the whole balance, then adding twice the price, leaves exactly two prices: with
        // a price of 30, that is 0 then 60.
        val session = AppSession.getInstance()
        session.spend(session.coins)
        session.add(2 * screen.requiredCoins())

        screen.binding.unlockAdButton.performClick()
        // needsUnlock turns true once the unlock has gone through.
        ContentServerSupport.idleUntil { screen.needsUnlock }
        assertEquals(View.GONE, screen.binding.unlockContainer.visibility)
        assertEquals(View.VISIBLE, screen.binding.installButton.visibility)
        // The price was taken once: 60 less 30 leaves 30, which equals requiredCoins.
        assertEquals(screen.requiredCoins(), session.coins)
        // icons belongs to the Try2InstallIconActivity class and would carry over into later
        // tests, so it is emptied here.
        Try2InstallIconActivity.icons.clear()
    }

    @Test
    fun withNoRewardedAdAnIconsLockRemovesItsWatermarkAfterAnInterstitial() {
        // The locally stored remote-config values turn on the watermark unlock and its ads-unlock
        // popup.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val (_, screen, fragment) = openInstallScreen()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.iconList)!!
        list.measure(0, 0); list.layout(0, 0, 480, 1200)
        // The row at position 1, Camera's icon, is the one whose lock is tapped.
        val lock = list.getChildAt(1).findViewById<View>(R.id.icon_lock)!!
        ContentServerSupport.idleUntil { lock.hasOnClickListeners() }
        // With no rewarded ad loaded, the lock has to take the interstitial path.
        AdManager.getInstance(app).rewardedAd.clear()

        lock.performClick()
        ContentServerSupport.idleUntil { fragment.adapter.unlockedIconNames.isNotEmpty() }
        // The unlocked set is keyed by icon name; only the tapped icon's name is in it.
        val unlocked = setOf(fragment.packs[1].icon)
        assertEquals(unlocked, fragment.adapter.unlockedIconNames)
        // The unlock is stored: the screen opened again has the icon without its watermark.
        val again = Robolectric.buildActivity(IconInstallActivity::class.java, screen.intent).setup().get()
        val reopened = again.supportFragmentManager.findFragmentById(R.id.iconInstallList) as IconInstallFragment
        ContentServerSupport.idleUntil { reopened.packs.size == 3 }
        assertEquals(unlocked, reopened.adapter.unlockedIconNames)
    }

    @Test
    fun aRewardedAdUnlocksALockedPack() {
        // Unlike the coin and interstitial tests, the app is started with TestConfig here, and the
        // rewarded ad is not cleared.
        startAppWith(app, TestConfig())
        // The watermark tier with its unlock by ads, as remote config may turn it on.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val brief = runBlocking { ApiClients.themeApi.value.getSourceList("icon_flat", SourceType.ICON.value, 1, 10) }.data!!.list!!
            .first { it.key == "flat_round" }.apply { isAdLocked = true }
        val screen = Robolectric.buildActivity(IconInstallActivity::class.java, Intent(app, IconInstallActivity::class.java)
            .putExtra(IconInstallActivity.EXTRA_THEME, brief)).setup().get()
        ContentServerSupport.idleUntil { screen.binding.unlockContainer.visibility == View.VISIBLE }

        screen.binding.unlockAdButton.performClick()
        ContentServerSupport.idleUntil { screen.needsUnlock }
        assertEquals(View.GONE, screen.binding.unlockContainer.visibility)
        // One click gives two toasts: the unlock, then the install step, which finds no icon
        // selected because the screen opened without the pack's icon list.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.widget_install_unlocked)))
        // A fresh unlock goes on to the install (no icon is selected yet).
        assertEquals(app.getString(R.string.icon_install_none_selected), ShadowToast.getTextOfLatestToast())
        // The unlock is also saved in the database under "flat_round".
        ContentServerSupport.idleUntil { runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query("flat_round") } != null }
    }
}
