/*
 * Drives the push path end to end under Robolectric: an intent carrying a message's extras is
 * delivered to PushMessagingService, the test waits for the show event logged to
 * FirebaseAnalytics, reads the one posted notification and replays its content intent into
 * LaunchingActivity. That activity must forward to the target screen, cancel the notice and log a
 * click. A second test moves the message's time window into the future and expects no notice. A
 * third starts LaunchingActivity directly with the extras a notice carries, to check that a URL
 * target becomes a view intent. The window is written as local timestamps built from the current
 * clock, so each test works it out when it runs.
 */
package com.elrotix.app.pushmsg

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import app.api.ContentServerSupport.idleUntil
import com.elrotix.app.activity.LaunchingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.live.wallpaper.theme.background.launcher.free.activity.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

/** A push message arrives, shows its notice, and a tap routes through LaunchingActivity. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {

    /**
     * Read through a getter, so each use gets the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Formats now plus the offset in the pattern the start and end extras use; time(-60_000) is a
     * minute ago and time(3_600_000) an hour ahead.
     */
    private fun time(offsetMillis: Long) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis() + offsetMillis)

    /**
     * Names of every event logged so far, in logging order; the tests only check whether a name is
     * in it.
     */
    private fun events() = FirebaseAnalytics.getInstance(app).loggedEvents.map { it.name }

    @Test
    fun aMessageWithATargetShowsANoticeWhoseTapOpensTheTargetAndIsLogged() {
        val target = """{"pushTab":"Wallpaper","pushTargetListKey":"Live"}"""
        // The target JSON is quoted so it sits in the content as a string value; it must come back
        // unchanged as the targetValue extra.
        val content = """{"pushMsgNotification":{"title":"New live wallpapers","text":"Have a look",
            "targetInfo":{"targetType":25,"targetValue":${org.json.JSONObject.quote(target)}}}}"""
        val delivery = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("pubId", "41").putExtra("msgType", "1")
            .putExtra("startTime", time(-60_000)).putExtra("endTime", time(3_600_000))
            .putExtra("content", content)
        // Delivers the intent the way a started service receives it, with no flags and start id 1;
        // the window runs from a minute ago to an hour ahead, so it contains now and the notice
        // should show.
        Robolectric.buildService(PushMessagingService::class.java, delivery).create().startCommand(0, 1)

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notice is posted asynchronously, so the test waits for the show event before reading
        // the notifications.
        idleUntil { "A_Push_show" in events() }
        // single fails if no notice, or more than one, was posted.
        val notice = manager.allNotifications.single()
        assertEquals("New live wallpapers", shadowOf(notice).contentTitle)

        // The intent a tap on the notice would send; building LaunchingActivity with it replays
        // the tap.
        val tap = shadowOf(notice.contentIntent).savedIntent
        val launching = Robolectric.buildActivity(LaunchingActivity::class.java, tap).create().get()

        // Handling the tap has cancelled the notice.
        assertTrue(manager.allNotifications.isEmpty())
        val started = shadowOf(launching).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component?.className)
        assertEquals(25, started.getIntExtra("targetType", 0))
        assertEquals(target, started.getStringExtra("targetValue"))
        assertTrue(launching.isFinishing)
        assertTrue("A_Push_onClick" in events())
    }

    @Test
    fun aMessageWhoseWindowHasNotOpenedShowsNoNotice() {
        val delivery = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("pubId", "42").putExtra("msgType", "1")
            .putExtra("startTime", time(3_600_000)).putExtra("endTime", time(7_200_000))
            .putExtra("content", """{"pushMsgNotification":{"title":"Tomorrow's sale"}}""")
        Robolectric.buildService(PushMessagingService::class.java, delivery).create().startCommand(0, 1)

        val outcomes = listOf("pushinvalid_timetech", "A_Push_show")
        // Waits for either outcome for push id 42, so the empty list below means the message was
        // handled and turned away, not still in progress; its window opens in one hour and closes
        // in two.
        idleUntil { FirebaseAnalytics.getInstance(app).loggedEvents.any { it.name in outcomes && it.params.getString("push_id") == "42" } }
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun aTappedMessageWithAUrlOpensIt() {
        val content = """{"pushMsgNotification":{"title":"Sale",
            "targetInfo":{"targetType":6,"targetValue":"https://example.org/sale"}}}"""
        // The extras a notice's tap intent carries, given directly, so no message has to be
        // delivered first.
        val tap = Intent(app, LaunchingActivity::class.java).putExtra("NOTICE_ID", 7).putExtra("push_msg_id", 7)
            .putExtra("push_msg_content", content).putExtra("from_where", "from_server")

        val launching = Robolectric.buildActivity(LaunchingActivity::class.java, tap).create().get()

        val started = shadowOf(launching).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/sale"), started.data)
        // from_where reaches the started viewer as extra_from_where.
        assertEquals("from_server", started.getStringExtra("extra_from_where"))
    }
}
