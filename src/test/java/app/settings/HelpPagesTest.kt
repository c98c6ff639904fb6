/*
 * Opens HelpActivity from the home tab's help text and, for each help row, checks the started
 * page, the "open" value logged with A_HowtoUsePage_onClick, and that the page builds. It then
 * checks that an FAQ row toggles its answer and that the back button finishes the help screen.
 * resetAdLayer runs before the test.
 */
package app.settings

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import app.ads.loggedEvents
import app.ads.resetAdLayer
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ControlGuideActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpFAQActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpPagesTest {

    @Before
    fun freshAdLayer() = resetAdLayer()

    @Test
    fun theHelpPageOpensFromTheHomeTabAndOpensEachOfItsPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Right after setup, exactly one fragment is visible, and the cast fails unless it is the
        // home tab's MixFragment.
        val home = main.supportFragmentManager.fragments.single { it.isVisible } as MixFragment
        home.binding.helpText.performClick()
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val pages = listOf(
            Triple(R.id.help_theme, HelpThemeActivity::class.java, "icon"),
            Triple(R.id.help_widget, WidgetGuideActivity::class.java, "widget"),
            Triple(R.id.help_control, ControlGuideActivity::class.java, "control"),
            Triple(R.id.help_control_permissions, ControlPermissionsActivity::class.java, "open_control"),
            Triple(R.id.help_faq, HelpFAQActivity::class.java, "FAQ"),
        )
        // Each row click must log an event whose "open" value names that row. The count check
        // after the loop shows no row logs more than once.
        for ((id, page, open) in pages) {
            help.requireViewById<View>(id).performClick()
            val intent = shadowOf(help).nextStartedActivity
            assertEquals(page.name, intent.component?.className)
            assertEquals(open, loggedEvents("A_HowtoUsePage_onClick").last().getString("open"))
            // Building each page from its intent checks that it starts without throwing.
            Robolectric.buildActivity(page, intent).setup()
        }
        assertEquals(pages.size, loggedEvents("A_HowtoUsePage_onClick").size)

        // Built without an intent; the first row starts collapsed, one click shows the answer and
        // its collapse view, and a second click hides the answer again.
        val faq = Robolectric.buildActivity(HelpFAQActivity::class.java).setup().get()
        val row = faq.requireViewById<LinearLayout>(R.id.faq_list).getChildAt(0)
        val answer = row.requireViewById<View>(R.id.faq_answer)
        assertEquals(View.GONE, answer.visibility)
        row.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(View.VISIBLE, row.requireViewById<View>(R.id.faq_collapse).visibility)
        row.performClick()
        assertEquals(View.GONE, answer.visibility)

        help.requireViewById<View>(R.id.help_back).performClick()
        // The back click's work is run by idling the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(help.isFinishing)
    }
}
