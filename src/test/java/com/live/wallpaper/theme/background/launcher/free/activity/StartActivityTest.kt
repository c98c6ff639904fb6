/*
 * Launches the splash screen with a push message's target type and a JSON target value, then runs
 * the main looper past the countdown. It checks that exactly one activity, the main screen, is
 * started, that it carries the push tab and list key read from that JSON, and that the splash
 * finishes.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash counts down and goes on to the main screen with a push message's target. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @Test
    fun theSplashCountsDownAndOpensTheMainScreenWithThePushTarget() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java)
            .putExtra("targetType", 25).putExtra("targetValue", """{"pushTab":"Wallpaper","pushTargetListKey":"Live"}""")
        val splash = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()

        // idleFor runs the paused main looper's delayed tasks that fall within SPLASH_MILLIS plus
        // one second, which includes the countdown's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_MILLIS + 1000))

        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("Wallpaper", main.getStringExtra(MainActivity.EXTRA_PUSH_TAB))
        assertEquals("Live", main.getStringExtra(MainActivity.EXTRA_PUSH_LIST_KEY))
        // A second started activity here would mean the countdown opened the main screen twice.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }
}
