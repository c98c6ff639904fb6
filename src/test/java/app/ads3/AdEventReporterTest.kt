/*
 * Checks how AdEventReporter sends an ad event to Singular and to Firebase Analytics, and how it
 * counts the event in the ad_mediation_prefs preferences. Singular gets the plain name and
 * Firebase gets a copy with an A_ prefix. Milestone events named with _events_countN follow when
 * the count reaches certain values. Names sent to Firebase are cut to 40 characters.
 */
package app.ads3

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.singular.sdk.Singular
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdEventReporterTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read lists the names Firebase has logged up to that moment.
     */
    private val firebase get() = FirebaseAnalytics.getInstance(app).loggedEvents.map { it.name }

    @Test
    fun interstitialShowsAreCountedAndTheThirdSendsAMilestone() {
        repeat(2) { AdEventReporter.reportContentEvent(AnalyticsEvent.AdInterShow) }
        // After two shows the count-3 milestone must not have been sent yet.
        assertFalse("ad_inter_show_events_count3" in Singular.events)
        AdEventReporter.reportContentEvent(AnalyticsEvent.AdInterShow)

        assertTrue("ad_inter_show_events_count3" in Singular.events)
        assertEquals(3, Singular.events.count { it == "ad_inter_show" })
        assertEquals(3, firebase.count { it == "A_ad_inter_show" })
        // Firebase gets milestones only at count 2.
        assertFalse("ad_inter_show_events_count3" in firebase)
        val prefs = app.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        // The running count is kept under PREF_KEY_AD_INTER_SHOW_NUM and reads 3 after three
        // shows.
        assertEquals(3, prefs.getInt("PREF_KEY_AD_INTER_SHOW_NUM", 0))
    }

    @Test
    fun secondRewardSendsItsMilestoneToFirebaseToo() {
        repeat(2) { AdEventReporter.reportContentEvent(AnalyticsEvent.AdRewardGet) }
        assertTrue("ad_reward_get_events_count2" in Singular.events)
        // At count 2 the milestone reaches both Singular and Firebase.
        assertTrue("ad_reward_get_events_count2" in firebase)
    }

    @Test
    fun longEventNamesReachFirebaseCutTo40() {
        AdEventReporter.logAdEvent("A_Pet_GetItem_RVFailed_Show_With_A_Long_Tail")
        // The 44-character name keeps only its first 40 characters, which end at Long_.
        assertTrue("A_Pet_GetItem_RVFailed_Show_With_A_Long_" in firebase)
    }
}
