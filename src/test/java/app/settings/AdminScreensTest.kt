/*
 * Walks the admin paths of settings through real activities. Settings is opened from the wallpaper
 * tab, and a long press on its version row asks for the password held in remote config. The admin
 * screen's switches are written to ad_mediation_prefs, and the remote-config list and search can
 * force a value on the device and then clear it. Remote config is fed by writing
 * remote_config.json and then fetching and activating. The main looper is idled by hand after each
 * step that posts work, and resetAdLayer runs before every test so ad state does not carry over.
 */
package app.settings

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import app.dialogs.PasswordDialogFragment
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowToast
import remoteconfig.FirebaseRemoteConfigManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdminScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshAdLayer() = resetAdLayer()

    /**
     * Runs every task already queued on the main looper without moving the clock, so delayed work
     * stays pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Settings, opened the way a user opens it: the wallpaper tab's settings button. */
    private fun openSettings(): SettingsActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the tab posts a fragment change; the idle commits it before the visible
        // fragment is looked up.
        main.binding.tabBar.selectedItemId = R.id.tab_wallpaper
        idle()
        // single throws unless exactly one visible WallpaperFragment exists, so a tab switch that
        // did not land fails here.
        val tab = main.supportFragmentManager.fragments.single { it.isVisible && it is WallpaperFragment } as WallpaperFragment
        tab.binding.settingButton.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    /**
     * The long press shows the dialog through a fragment transaction, which needs the first idle
     * before findFragmentByTag can find it. The second idle lets the click's toast or activity
     * start land.
     */
    private fun SettingsActivity.enterPassword(text: String) {
        requireViewById<View>(R.id.settings_version).performLongClick()
        idle()
        val dialog = supportFragmentManager.findFragmentByTag("admin_password") as PasswordDialogFragment
        dialog.binding.passwordInput.setText(text)
        dialog.binding.openButton.performClick()
        idle()
    }

    @Test
    fun aWrongAdminPasswordIsRefusedAndTheConfiguredOneOpensTheAdminScreenWhoseSwitchesPersist() {
        val settings = openSettings()
        // With no password configured yet, a guess gets a toast, starts nothing and leaves
        // adminEntry GONE.
        settings.enterPassword("guess")
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(settings).nextStartedActivity)
        assertEquals(View.GONE, settings.binding.adminEntry.visibility)

        // fetch(0) allows a fetch with no minimum interval, and activation happens only once it
        // succeeds. Both are asynchronous, so the test waits until the manager reads the new
        // value.
        File(FirebaseApp.getInstance().applicationContext.filesDir, "remote_config.json").writeText("""{"android_admin_password": "s3cret"}""")
        val remote = FirebaseRemoteConfig.getInstance()
        remote.fetch(0).onSuccessTask { remote.activate() }
        ContentServerSupport.idleUntil { FirebaseRemoteConfigManager.getInstance().getStrValue("android_admin_password", "") == "s3cret" }
        settings.enterPassword("s3cret")
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(AdmActivity::class.java.name, intent.component?.className)
        assertEquals(View.VISIBLE, settings.binding.adminEntry.visibility)
        // The right password both starts AdmActivity and sets PREF_KEY_DIRECT_ACCESS, which is
        // what lets a fresh settings screen show adminEntry at the end of the test.
        val prefs = app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("PREF_KEY_DIRECT_ACCESS", false))

        val admin = Robolectric.buildActivity(AdmActivity::class.java, intent).setup().get()
        admin.requireViewById<SwitchCompat>(R.id.adm_switch_dev).performClick()
        admin.requireViewById<SwitchCompat>(R.id.adm_switch_page_info).performClick()
        // The "print log" row toggles its switch.
        admin.requireViewById<View>(R.id.adm_row_log).performClick()
        assertTrue(prefs.getBoolean("PREF_KEY_NET_TEST_DEV", false))
        // Page info is stored as an Int, 1 when on, not as a Boolean like the other two switches.
        assertEquals(1, prefs.getInt("PREF_KEY_SHOW_PAGE_INFO", 0))
        assertTrue(prefs.getBoolean("PREF_KEY_PRINT_LOG", false))
        // The latest toast is still the page-info one, so the log row's click shows no toast of
        // its own.
        assertEquals("Use Page Info? true. Need to restart App", ShadowToast.getTextOfLatestToast())

        // Built without an intent, this screen reads every switch back from prefs; the resource
        // switch was never touched and reads false.
        val again = Robolectric.buildActivity(AdmActivity::class.java).setup().get()
        assertTrue(again.requireViewById<SwitchCompat>(R.id.adm_switch_dev).isChecked)
        assertFalse(again.requireViewById<SwitchCompat>(R.id.adm_switch_resource).isChecked)
        assertTrue(again.requireViewById<SwitchCompat>(R.id.adm_switch_page_info).isChecked)
        assertTrue(again.binding.switchView.isChecked)
        // Once the password was given, settings shows the admin row at once.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SettingsActivity::class.java).setup().get().binding.adminEntry.visibility)
    }

    @Test
    fun aConfigKeyIsFoundForcedOnTheDeviceReadBackByTheAppAndCleared() {
        val rc = FirebaseRemoteConfigManager.getInstance()
        // Before any local override the default bans screenshots; the same check later shows the
        // forced value and then its removal.
        assertTrue(rc.isScreenshotBanned())
        val admin = Robolectric.buildActivity(AdmActivity::class.java).setup().get()
        admin.requireViewById<View>(R.id.adm_remote_config).performClick()
        val list = Robolectric.buildActivity(FirebaseConfigActivity::class.java, shadowOf(admin).nextStartedActivity).setup().get()
            .requireViewById<ListView>(R.id.config_list)
        ContentServerSupport.idleUntil { list.adapter != null }
        // Each list row is a string that starts with the key followed by a space; the first match
        // is clicked.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as String).startsWith("android_ban_screenshot ") }
        list.performItemClick(list, position, 0)
        val intent = shadowOf(list.context as FirebaseConfigActivity).nextStartedActivity
        // The clicked key reaches the search screen as the "search_key" extra, which limits the
        // first list to that one entry.
        assertEquals("android_ban_screenshot", intent.getStringExtra("search_key"))

        val search = Robolectric.buildActivity(AdmConfigSearchActivity::class.java, intent).setup().get()
        ContentServerSupport.idleUntil { search.adapter.currentList.size == 1 }
        // The search runs once the text has settled; a key that matches nothing says so.
        search.binding.searchInput.setText("no_such_config")
        // idleFor moves the clock 200 ms so the delayed search runs; a plain idle() would leave it
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("no items be found", ShadowToast.getTextOfLatestToast())
        assertTrue(search.adapter.currentList.isEmpty())
        // The lowercase key is found from an uppercase fragment, so the match ignores case and
        // accepts part of the key.
        search.binding.searchInput.setText("BAN_SCREEN")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("android_ban_screenshot"), search.adapter.currentList.map { it.key })

        // measure(0, 0) is UNSPECIFIED both ways; layout then gives the list room to create its
        // first child.
        search.binding.recyclerView.measure(0, 0)
        search.binding.recyclerView.layout(0, 0, 1000, 2000)
        search.binding.recyclerView.getChildAt(0).performClick()
        ContentServerSupport.idleUntil { search.adapter.currentList.single().selected }
        search.requireViewById<EditText>(R.id.config_value_input).setText("false")
        search.requireViewById<View>(R.id.config_force).performClick()
        // Forcing marks the entry's source "local", and the manager's isScreenshotBanned now reads
        // the forced false.
        ContentServerSupport.idleUntil { search.adapter.currentList.single().source == "local" }
        assertFalse(rc.isScreenshotBanned())
        assertEquals("false", search.adapter.currentList.single().value)
        // The value field loses its focus when the keyboard closes (the visible frame grows).
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        // Shrinking the display by 300 and restoring it, with a global layout dispatched each
        // time, acts as a keyboard opening and closing. setCurrentFocus makes the activity report
        // the field as focused.
        val height = ShadowDisplay.getDefaultDisplay().height
        assertTrue(search.binding.editText.requestFocus())
        shadowOf(search).setCurrentFocus(search.binding.editText)
        for (visible in listOf(height - 300, height)) {
            display.setHeight(visible)
            search.binding.root.viewTreeObserver.dispatchOnGlobalLayout()
        }
        assertFalse(search.binding.editText.isFocused)

        search.requireViewById<View>(R.id.config_clear_local).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ContentServerSupport.idleUntil { search.adapter.currentList.single().source != "local" }
        // Clearing empties local_firebase_activated, and the ban returns to its default.
        assertTrue(app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(rc.isScreenshotBanned())
    }
}
