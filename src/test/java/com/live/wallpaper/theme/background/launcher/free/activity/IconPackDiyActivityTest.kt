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

/**
 * A DIY icon pack from the my-icons tab: opened in the DIY screen, an icon dropped from the picks,
 * unlocked by coins (too few: the coins page, none taken) and applied as pinned shortcuts.
 */
@RunWith(RobolectricTestRunner::class)
class IconPackDiyActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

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
        val icons = (0 until 12).map { DiyIconPack("i$it", "org.example.app$it") }
        for (i in 0..1) {
            installApp("org.example.app$i")
            val file = WallpaperStorage.getIconFile(app, key, "i$i").apply { parentFile!!.mkdirs() }
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        runBlocking { AppDataBase.getInstance().diyIconPackDao().insert(DiyIconPackEntity(key, DiyIconPackList(icons))) }
    }

    @Test
    fun aPackIsPickedUnlockedByCoinsAndApplied() {

        val mine = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        val tab = MyThemeActivity.TAB_TYPES.indexOf(SourceType.ICON)
        mine.pager.setCurrentItem(tab, false)
        ContentServerSupport.idleUntil { (mine.supportFragmentManager.findFragmentByTag("f$tab") as? MyIconPacksFragment)?.adapter()?.itemCount == 1 }
        val packs = mine.supportFragmentManager.findFragmentByTag("f$tab") as MyIconPacksFragment
        packs.binding().list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        packs.binding().list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(mine).nextStartedActivity
        assertEquals(key, opened.getStringExtra("key"))

        val diy = Robolectric.buildActivity(IconPackDiyActivity::class.java, opened).setup().get()
        val panel = diy.taskHandle!!
        ContentServerSupport.idleUntil { panel.loaded }
        assertEquals(listOf(true, true), panel.packs.take(2).map { it.isSelected })
        // The second icon is dropped; an app that isn't installed can't be picked.
        panel.pick(1)
        panel.pick(5)
        assertEquals(listOf("org.example.app0"), panel.packs.filter { it.isSelected }.map { it.pkgName })

        // Locked: applying asks for the unlock first; too few coins open the coins page, none taken.
        val session = AppSession.getInstance()
        session.spend(session.coins)
        session.add(10)
        assertEquals(View.VISIBLE, diy.binding.unlockContainer.visibility)
        diy.binding.unlockButton.performClick()
        assertEquals(CoinsActivity::class.java.name, shadowOf(diy).nextStartedActivity.component?.className)
        assertEquals(10, session.coins)

        session.add(diy.unlockCost())
        diy.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { diy.hasDiyAccess }
        assertEquals(10, session.coins)
        assertEquals(View.GONE, diy.binding.unlockContainer.visibility)

        diy.binding.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ContentServerSupport.idleUntil { shadowOf(diy).peekNextStartedActivity() != null }
        val install = shadowOf(diy).nextStartedActivity
        assertEquals(Try2InstallIconActivity::class.java.name, install.component?.className)
        Robolectric.buildActivity(Try2InstallIconActivity::class.java, install).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("icon_${key}_org.example.app0"), app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.map { it.id })
    }

    @Test
    fun theAdTierUnlocksByARewardedAd() {
        startAppWith(app, TestConfig())
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val diy = Robolectric.buildActivity(IconPackDiyActivity::class.java, Intent(app, IconPackDiyActivity::class.java).putExtra("key", key)).setup().get()
        ContentServerSupport.idleUntil { diy.taskHandle!!.loaded }
        diy.binding.unlockButton.performClick()
        ContentServerSupport.idleUntil { diy.hasDiyAccess }
        assertEquals(View.GONE, diy.binding.unlockContainer.visibility)
        assertTrue(runBlocking { diy.model.isUnlocked(key) })
    }
}
