/*
 * Covers MainActivity's bottom tabs under Robolectric. The tests check the start on Home, the
 * fragment each tab shows, the still/live switch of the wallpaper tab, and a push target that
 * opens that tab on live. They also check the AI entry and its one-time dialog once remote config
 * turns AI on. Each test builds a new activity, with start() or an explicit intent. select() sets
 * the tab bar and idles the main looper, so the fragment transaction runs before the visible
 * fragment is looked up. The AI test writes and fetches its config before starting the activities
 * it checks, so those steps must stay in that order.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.hm.speedremoveads.RMApplication
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.result.SourceType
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
import remoteconfig.FirebaseRemoteConfigManager
import u6.AiStartDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // A banner ad held over from an earlier test would start its endless button pulse at once.
    @Before
    fun freshAdLayer() = resetAdLayer()

    /**
     * Runs the tasks queued on the main looper, so posted fragment transactions finish before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity is fully
     * shown.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns the one fragment that is visible and not a dialog. single throws if none or more
     * than one matches, so a tab that leaves another screen visible fails the test.
     */
    private fun MainActivity.select(menuId: Int): Fragment {
        binding.tabBar.selectedItemId = menuId
        idle()
        return supportFragmentManager.fragments.single { it.isVisible && it !is DialogFragment }
    }

    @Test
    fun theProgramStartsOnTheHomeTabAndEachTabShowsItsOwnScreen() {
        // The checks below assume the running application is the app's RMApplication.
        assertTrue(RuntimeEnvironment.getApplication() is RMApplication)
        val activity = start()

        // Right after start exactly one fragment must be visible, and it must be Home.
        val home = activity.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(home is MixFragment)
        assertEquals("home", (home as MixFragment).layoutKey)
        assertNotNull(home.requireView().findViewById<View>(R.id.vip_card))

        // Maps each tab's menu id to the string its header shows in R.id.tab_title.
        val titles = mapOf(
            R.id.tab_theme to R.string.str_init_style,
            R.id.tab_widget to R.string.label_store_widget,
            R.id.tab_control to R.string.label_store_control,
        )
        for ((tab, title) in titles) {
            val view = activity.select(tab).requireView()
            assertEquals(activity.getString(title), view.findViewById<TextView>(R.id.tab_title)!!.text)
        }
        // Only the Control tab hides its category strip.
        assertEquals(View.GONE, activity.select(R.id.tab_control).requireView().findViewById<View>(R.id.tab_layout)!!.visibility)

        val wallpaper = activity.select(R.id.tab_wallpaper)
        assertTrue(wallpaper is WallpaperFragment)
        assertEquals(activity.getString(R.string.home_live_name), (wallpaper as WallpaperFragment).binding.titleText.text)
        // Back on Home, the earlier tab's fragment is kept, only hidden.
        assertTrue(activity.select(R.id.tab_home) === home)
        // The entry to the user's own resources opens MyThemeActivity.
        activity.requireViewById<View>(R.id.main_mine).performClick()
        assertEquals(MyThemeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theWallpaperTabSwitchesBetweenStillAndLive() {
        // By default the wallpaper tab is on still wallpapers, with the switch checked and the
        // still tab selected.
        val tab = start().select(R.id.tab_wallpaper) as WallpaperFragment
        assertEquals(SourceType.STILL_WALLPAPER, tab.wallpaperType)
        assertTrue(tab.binding.switchCompat.isChecked)
        assertTrue(tab.binding.stillTab.isSelected)

        // The assertions that follow run without idling, so the type and tab selection must change
        // as soon as isChecked is set.
        tab.binding.switchCompat.isChecked = false
        assertEquals(SourceType.LIVE_WALLPAPER, tab.wallpaperType)
        assertTrue(tab.binding.liveTab.isSelected)
        assertFalse(tab.binding.stillTab.isSelected)
        // The 300 ms idle lets the reload run before the drawables are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // The reload marks the live tab as the active one.
        assertNotNull(tab.binding.liveTab.compoundDrawables[0])
        assertNull(tab.binding.stillTab.compoundDrawables[0])
    }

    @Test
    fun aPushTargetForTheWallpaperTabOpensItOnLive() {
        // The push extras name the tab and the list by the strings Wallpaper and Live.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_PUSH_TAB, "Wallpaper")
            .putExtra(MainActivity.EXTRA_PUSH_LIST_KEY, "Live")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // select is not used here: the push target alone must make the wallpaper tab the visible
        // fragment.
        val tab = activity.supportFragmentManager.fragments.single { it.isVisible } as WallpaperFragment
        assertEquals(SourceType.LIVE_WALLPAPER, tab.wallpaperType)
        assertFalse(tab.binding.switchCompat.isChecked)
        // Taken once: the activity no longer holds it.
        assertNull(activity.pushTargetData)
    }

    @Test
    fun theAiEntryAndItsOneTimeDialogShowWhenTheConfigTurnsAiOn() {
        val app = RuntimeEnvironment.getApplication()
        // With the default config, the AI entry stays hidden.
        val off = start().select(R.id.tab_wallpaper) as WallpaperFragment
        assertEquals(View.GONE, off.binding.aiImg.visibility)

        // The same JSON object turns AI on for both new and old users.
        val on = """{"ai_control": true}"""
        // The config template is read where the process's first start put the Firebase app.
        File(FirebaseApp.getInstance().applicationContext.filesDir, "remote_config.json").writeText("""{"android_ai_switch": {"new_user": $on, "old_user": $on}}""")
        val rc = FirebaseRemoteConfigManager.getInstance()
        // The fetch may finish later, so the test waits until the user model's switch reads true.
        rc.fetchFromRemote()
        ContentServerSupport.idleUntil { rc.getAiConfig(true).getUserModel().switch }

        // The activity is started only after the config holds, so its tab sees AI turned on.
        val activity = start()
        val tab = activity.select(R.id.tab_wallpaper) as WallpaperFragment
        assertEquals(View.VISIBLE, tab.binding.aiImg.visibility)
        val dialog = tab.parentFragmentManager.findFragmentByTag("ai_start_dialog")
        assertTrue(dialog is AiStartDialog)
        // The flag is stored when the dialog is shown. The next start below then shows the entry
        // but no dialog.
        assertTrue(app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).getBoolean("PREF_KEY_AI_POP", false))

        // Shown once: the next start shows the entry but not the dialog.
        val again = start().select(R.id.tab_wallpaper) as WallpaperFragment
        assertEquals(View.VISIBLE, again.binding.aiImg.visibility)
        assertNull(again.parentFragmentManager.findFragmentByTag("ai_start_dialog"))
    }
}
