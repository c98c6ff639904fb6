/*
 * Tests a DIY icon pack stored in the database, as the my-icons tab and IconPackDiyActivity show
 * it. Before each test, makePack inserts pack "diy_1" with twelve icons, installs the first two
 * apps with icon images, and resets the pack's unlock status. The tests open the DIY screen from
 * the tab or by Intent and wait for its taskHandle panel to load. They then pick icons, unlock by
 * coins or a rewarded ad, save a smaller pack, and apply with or without the watermark. Pinned
 * shortcuts come from building the Try2InstallIconActivity the DIY screen starts and idling the
 * main looper. Values in "local_firebase_activated" choose the unlock tier for each test.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R
import app.result.SourceType
import app.ads.TestConfig
import app.ads.startAppWith
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPack
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pages.MyIconPacksFragment
import session.AppSession
import viewmodel.ResourceViewModel

/**
 * A DIY icon pack from the my-icons tab: opened in the DIY screen, an icon dropped from the picks,
 * unlocked by coins (too few: the coins page, none taken) and applied as pinned shortcuts.
 */
@RunWith(RobolectricTestRunner::class)
class IconPackDiyActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The same launchable-app setup as in the icon install test, but without a label.
     */
    private fun installApp(pkg: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** A pack of twelve icons (the list row shows twelve); two apps are installed, with images. */
    private val key = "diy_1"

    @Before
    fun makePack() {
        // Icon ids i0 to i11 map to packages org.example.app0 to org.example.app11.
        val icons = (0 until 12).map { DiyIconPack("i$it", "org.example.app$it") }
        // Only app0 and app1 are installed; each gets an 8 by 8 JPEG at the path getIconFile gives
        // for its icon id.
        for (i in 0..1) {
            installApp("org.example.app$i")
            val file = WallpaperStorage.getIconFile(app, key, "i$i").apply { parentFile!!.mkdirs() }
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        // The row goes in through the DAO, which is where the my-icons tab and the DIY screen read
        // it from.
        runBlocking { AppDataBase.getInstance().diyIconPackDao().insert(DiyIconPackEntity(key, DiyIconPackList(icons))) }
        // Locked, whichever test unlocked it before.
        runBlocking { ResourceViewModel(app).resetUnlockStatus(key) }
    }

    /** The my-icons tab with its one pack, laid out. */
    private fun myIconsTab(): Pair<MyThemeActivity, MyIconPacksFragment> {
        val mine = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        val tab = MyThemeActivity.TAB_TYPES.indexOf(SourceType.ICON)
        mine.pager.setCurrentItem(tab, false)
        // The tab is ready once its adapter holds the single pack.
        ContentServerSupport.idleUntil { (mine.supportFragmentManager.findFragmentByTag("f$tab") as? MyIconPacksFragment)?.adapter()?.itemCount == 1 }
        val packs = mine.supportFragmentManager.findFragmentByTag("f$tab") as MyIconPacksFragment
        // The list is laid out so that findViewHolderForAdapterPosition can return the row.
        packs.binding().list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return mine to packs
    }

    /**
     * Returns only after the screen's taskHandle has loaded; the !! fail the test if the screen
     * has no panel.
     */
    private fun openDiy(): IconPackDiyActivity =
        Robolectric.buildActivity(IconPackDiyActivity::class.java, Intent(app, IconPackDiyActivity::class.java).putExtra("key", key)).setup().get()
            .also { diy -> ContentServerSupport.idleUntil { diy.taskHandle!!.loaded } }

    @Test
    fun aPackIsPickedUnlockedByCoinsAndApplied() {
        val (mine, packs) = myIconsTab()
        // Tapping the pack's row starts the DIY screen with the pack's key as the "key" extra.
        packs.binding().list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(mine).nextStartedActivity
        assertEquals(key, opened.getStringExtra("key"))

        val diy = Robolectric.buildActivity(IconPackDiyActivity::class.java, opened).setup().get()
        val panel = diy.taskHandle!!
        ContentServerSupport.idleUntil { panel.loaded }
        // The icons of the two installed apps start selected.
        assertEquals(listOf(true, true), panel.packs.take(2).map { it.isSelected })
        // The second icon is dropped; an app that isn't installed can't be picked.
        panel.pick(1)
        panel.pick(5)
        assertEquals(listOf("org.example.app0"), panel.packs.filter { it.isSelected }.map { it.pkgName })

        // Locked: applying asks for the unlock first; too few coins open the coins page, none taken.
        val session = AppSession.getInstance()
        // The balance is set to exactly 10 coins, which this test expects to be too few.
        session.spend(session.coins)
        session.add(10)
        assertEquals(View.VISIBLE, diy.binding.unlockContainer.visibility)
        diy.binding.unlockButton.performClick()
        // The coins page opens and the balance stays at 10.
        assertEquals(CoinsActivity::class.java.name, shadowOf(diy).nextStartedActivity.component?.className)
        assertEquals(10, session.coins)

        // Adding the cost to the 10 and then unlocking takes exactly the cost: with a cost of 50,
        // 60 drops back to 10.
        session.add(diy.unlockCost())
        diy.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { diy.hasDiyAccess }
        assertEquals(10, session.coins)
        assertEquals(View.GONE, diy.binding.unlockContainer.visibility)

        // Once unlocked, apply shows a confirm dialog, and its positive button starts the install
        // screen.
        diy.binding.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ContentServerSupport.idleUntil { shadowOf(diy).peekNextStartedActivity() != null }
        val install = shadowOf(diy).nextStartedActivity
        assertEquals(Try2InstallIconActivity::class.java.name, install.component?.className)
        Robolectric.buildActivity(Try2InstallIconActivity::class.java, install).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Only app0, still selected, is pinned, under the id icon_diy_1_org.example.app0.
        assertEquals(listOf("icon_${key}_org.example.app0"), app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.map { it.id })
    }

    @Test
    fun theAdTierUnlocksByARewardedAd() {
        startAppWith(app, TestConfig())
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val diy = openDiy()
        diy.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { diy.hasDiyAccess }
        assertEquals(View.GONE, diy.binding.unlockContainer.visibility)
        // The model reports the pack as unlocked, not just the screen.
        assertTrue(runBlocking { diy.model.isUnlocked(key) })
    }

    @Test
    fun aKeptPackOfFewerThanTwelveIconsIsListed() {
        val panel = openDiy().taskHandle!!
        // With app1 dropped, only app0 is selected, and confirm saves the pack with just that
        // icon.
        panel.pick(1)
        panel.binding.confirm.performClick()
        // The stored pack shrinks from twelve icons to one.
        ContentServerSupport.idleUntil { runBlocking { AppDataBase.getInstance().diyIconPackDao().getByKey(key) }?.iconList?.list?.size == 1 }

        val row = myIconsTab().second.binding().list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's inner list shows the single icon without padding it up to twelve.
        assertEquals(1, row.findViewById<RecyclerView>(R.id.rv_diy_icon)!!.adapter!!.itemCount)
    }

    /** The locked pack in the watermark tier of coin unlocks, applied with "keep the watermark". */
    private fun keepTheWatermark(): IconPackDiyActivity {
        // The watermark tier with the ads popup off, which the helper's KDoc calls the coin-unlock
        // tier.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "false").commit()
        val diy = openDiy()
        // Applying the locked pack opens the WaterMaskUnlock fragment; its view must exist before
        // its buttons can be found.
        diy.binding.actionButton.performClick()
        ContentServerSupport.idleUntil { diy.supportFragmentManager.findFragmentByTag("WaterMaskUnlock")?.view != null }
        diy.supportFragmentManager.findFragmentByTag("WaterMaskUnlock")!!.requireView().findViewById<View>(R.id.watermarkKeep)!!.performClick()
        return diy
    }

    /** Pins the icons that [diy] applies; the description of the image that app0's icon was last pinned with. */
    private fun pinnedImage(diy: IconPackDiyActivity): String {
        // The DIY screen starts the install screen asynchronously, so the test waits for it, then
        // builds it and idles the main looper so the pins are made.
        ContentServerSupport.idleUntil { shadowOf(diy).peekNextStartedActivity() != null }
        Robolectric.buildActivity(Try2InstallIconActivity::class.java, shadowOf(diy).nextStartedActivity).setup()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // last picks the newest pin with this id, since the same shortcut id can be pinned more
        // than once in one test.
        val icon = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.last { it.id == "icon_${key}_org.example.app0" }.icon!!.bitmap
        // The icon keeps a copy of the image it was given.
        return shadowOf(shadowOf(icon).createdFromBitmap).description
    }

    @Test
    fun keepingTheWatermarkPinsTheIconWithTheMark() {
        val drawn = pinnedImage(keepTheWatermark())
        // The icon's image with the watermark drawn on it.
        assertTrue(drawn, drawn.contains("drawable/icon_install_mark"))
    }

    @Test
    fun aPackUnlockedAfterKeepingTheWatermarkPinsItsIconsWithoutTheMark() {
        val diy = keepTheWatermark()
        // The first pin is made with the watermark, before the unlock.
        pinnedImage(diy)
        // Enough coins for the unlock are added on top of the balance the test already has.
        AppSession.getInstance().add(diy.unlockCost())
        diy.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { diy.hasDiyAccess }
        // Unlocked now, apply goes through the confirm dialog, not the watermark choice.
        diy.binding.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val drawn = pinnedImage(diy)
        // After the unlock, the new pin's image has no watermark drawable drawn on it.
        assertFalse(drawn, drawn.contains("drawable/icon_install_mark"))
    }
}
