/*
 * Tests that the first screen, BaseActivity, runs the consent step from UserMessagingPlatform and
 * passes its outcome to AdManager's two flags. Both flags start false before each test, and the
 * platform's static form and update error are cleared after it. That way each test sets up only
 * what it needs: a form that records an answer, or an update that fails. After setup and an idle
 * main looper, the screen must no longer be waiting for consent in either case.
 */
package consent

import android.app.Activity
import android.os.Looper
import app.ads.AdManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first screen asks for consent; the answer reaches the ad layer. */
@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    @Before
    fun resetAdLayer() {
        AdManager.personalizedAds = false
        AdManager.canRequestAds = false
    }

    @After
    fun tearDown() {
        UserMessagingPlatform.consentForm = null
        UserMessagingPlatform.updateError = null
    }

    @Test
    fun theFormShownAtTheFirstScreenAllowsPersonalizedAds() {
        var shown = false
        // The form writes the IAB TCF keys to the default shared preferences: gdprApplies as 1 and
        // a PurposeConsents string of ten 1s, one per purpose. It then reports dismissal.
        UserMessagingPlatform.consentForm = object : ConsentForm {
            override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
                shown = true
                @Suppress("DEPRECATION")
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1111111111").commit()
                // A null error reports that the form was dismissed without failing.
                listener.onConsentFormDismissed(null)
            }
        }

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shown)
        assertFalse(activity.consentPending)
        assertTrue(AdManager.canRequestAds)
        assertTrue(AdManager.personalizedAds)
    }

    @Test
    fun aFailedConsentUpdateStillLetsNonPersonalizedAdsLoad() {
        // This error makes the consent update fail.
        UserMessagingPlatform.updateError = FormError(2, "offline")

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.consentPending)
        assertTrue(AdManager.canRequestAds)
        // Without recorded consent, ad requests are still allowed but stay non-personalized.
        assertFalse(AdManager.personalizedAds)
    }
}
