/*
 * Drives a ThemeListFragment of music widgets through the notification-access flow of its picker
 * dialog. Launcher apps are registered with Robolectric's package manager, and the content server
 * is pointed at but not started. The test taps a type-17 card without access and follows the
 * dialog's action to settings. It then grants access through Settings.Secure and moves the
 * fragment through STARTED and RESUMED, after which the dialog lists the apps. Finally it picks
 * one and checks the choice stored under MUSIC_OPEN_APP.
 */
package app.dialog

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentServerSupport
import app.result.SourceType
import app.search.ThemeListFragment
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import iconpack.IconPackRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The music-app picker that a tap on a music widget's card opens (BaseSourceFragment). */
@RunWith(RobolectricTestRunner::class)
class PickerDialogTest {

    /**
     * The test starts the content server with running false, so stop only clears a server that is
     * already null.
     */
    @After
    fun stop() = ContentServerSupport.stop()

    /**
     * Registers one launcher activity for pkg with the given label, so queries for ACTION_MAIN
     * with CATEGORY_LAUNCHER return it.
     */
    private fun addLauncherApp(pkg: String, label: String) {
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = pkg; name = "$pkg.Main"; applicationInfo = app; nonLocalizedLabel = label
            }
        }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(launcher, info)
    }

    @Test
    fun musicCardTapAsksForAccessThenPicksTheAppTheWidgetOpens() {
        // running = false only points content_api_url at the port; nothing listens there.
        ContentServerSupport.start(running = false)
        IconPackRepository.instance = null
        addLauncherApp("org.example.tunes", "Tunes")
        addLauncherApp("org.example.beats", "Beats")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeListFragment()
        fragment.arguments = Bundle().apply { putString("list_key", "widget_music"); putString("list_type", "WIDGET") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // A music widget (type 17) tapped while the app has no notification access.
        val music = SourceBrief("music_player").apply { widgetType = 17 }
        fragment.onCardClicked(activity, music, SourceType.WIDGET, 0)
        // The open dialog is kept on the fragment. With no access, its empty layout shows and its
        // content is hidden.
        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, (dialog.binding.emptyLayout).visibility)
        assertEquals(View.GONE, (dialog.binding.contentLayout).visibility)
        // A second tap opens no second picker.
        fragment.onCardClicked(activity, music, SourceType.WIDGET, 0)
        assertTrue(fragment.dialog === dialog)

        // Its action opens the notification-access settings.
        (dialog.binding.actionText as TextView).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Back with access granted, the picker lists the installed apps by name.
        Settings.Secure.putString(
            activity.contentResolver, "enabled_notification_listeners",
            ComponentName(activity.packageName, "music.Listener").flattenToString()
        )
        // Dropping to STARTED and then back to RESUMED gives the fragment the resume that
        // returning from settings would.
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.STARTED).commitNow()
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow()
        assertEquals(View.GONE, dialog.binding.emptyLayout.visibility)
        assertEquals(View.VISIBLE, dialog.binding.contentLayout.visibility)
        val list = dialog.binding.recyclerView as RecyclerView
        // The list fills asynchronously, so idleUntil pumps the main looper until both apps are in
        // the adapter.
        ContentServerSupport.idleUntil { list.adapter!!.itemCount == 2 }
        // RecyclerView creates child views only on layout, so it is measured and laid out at 1080
        // by 1920 before the names are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(com.live.wallpaper.theme.background.launcher.free.R.id.tv_app_name))!!.text.toString() }
        // Tunes was registered first yet comes second.
        assertEquals(listOf("Beats", "Tunes"), names)

        // Picking one makes it the app the music widget opens, and closes the picker.
        list.getChildAt(1).performClick()
        // The click's effects are posted to the main looper, which is drained before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val prefs = activity.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
        assertEquals("org.example.tunes", prefs.getString("MUSIC_OPEN_APP", ""))
        assertFalse(dialog.isShowing)
        assertNull(fragment.dialog)

        // The next tap on the music card no longer asks.
        fragment.onCardClicked(activity, music, SourceType.WIDGET, 0)
        assertNull(fragment.dialog)
    }
}
