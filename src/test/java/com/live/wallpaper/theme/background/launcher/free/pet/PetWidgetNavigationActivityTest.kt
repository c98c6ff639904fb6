/*
 * Checks that asking to place a pet widget where it cannot be pinned opens the pet widget guide,
 * which shows its steps and finishes on its close button. The manufacturer is forced through
 * ShadowBuild before the request. The teardown clears WidgetUtils.petWidgetGuideShown, a static
 * flag that would otherwise carry into the next test.
 */
package com.live.wallpaper.theme.background.launcher.free.pet

import android.widget.TextView
import app.ads.HostActivity
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PetWidgetNavigationActivityTest {

    @After
    fun tearDown() {
        WidgetUtils.petWidgetGuideShown = false
    }

    @Test
    fun aPetWidgetThatCannotBePinnedOpensThePetGuideWithItsSteps() {
        ShadowBuild.setManufacturer("vivo")
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // On the manufacturer set above, this request starts the guide screen from the host
        // instead of pinning.
        WidgetUtils.requestPinOrShowGuide(host, MyWidgetEntity("pet-1", -1, 2, 900))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PetWidgetNavigationActivity::class.java.name, intent.component?.className)
        // The guide is built from the very intent the host started.
        val guide = Robolectric.buildActivity(PetWidgetNavigationActivity::class.java, intent).setup().get()
        assertEquals(guide.getString(R.string.pet_widget_guide_steps), guide.requireViewById<TextView>(R.id.guide_text).text.toString())

        guide.requireViewById<TextView>(R.id.btn_close).performClick()
        assertTrue(guide.isFinishing)
    }
}
