/*
 * Reports ad-related analytics events to Singular and Firebase, and keeps running counts of
 * interstitial shows, reward shows and reward grants. reportContentEvent sends the event token,
 * then for the three counted kinds passes the cached count to incrementCounter. incrementCounter
 * loads the count from ad_mediation_prefs on first use, bumps and saves it, and fires a milestone
 * event when the count hits a threshold. The returned count is written back into the matching
 * field.
 */
package app.ads3

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.singular.sdk.Singular
import debug.AdDebug
import prefs.PrefsHelper

object AdEventReporter {

    /**
     * Milestone counts. The last entry is also the cap, so interstitial and reward-show counts
     * stop at 11 and reward grants stop at 6.
     */
    val showThresholds = arrayOf(3, 5, 7, 9, 11)
    val rewardThresholds = arrayOf(2, 3, 4, 5, 6)

    /**
     * -1 means the count has not yet been read from preferences; incrementCounter loads the stored
     * value the first time it sees a negative count.
     */
    var rewardGetCount = -1
    var rewardShowCount = -1
    var interShowCount = -1

    @JvmStatic
    fun reportContentEvent(content: AnalyticsEvent) {
        val fa_token = content.token()
        if (fa_token.isNotEmpty()) {
            Singular.event(fa_token)
        }
        // This goes to Firebase even when the token is empty, and is then logged as just "A_".
        logAdEvent("A_${content.token()}")
        when (content) {
            AnalyticsEvent.AdInterShow -> {
                val result = incrementCounter(
                    "ad_inter_show_events_count", interShowCount,
                    showThresholds.last(), "PREF_KEY_AD_INTER_SHOW_NUM",
                    showThresholds
                )
                interShowCount = result
            }
            // Reward shows are counted against showThresholds.
            AnalyticsEvent.AdRewardShow -> {
                val result = incrementCounter(
                    "ad_reward_show_events_count", rewardShowCount,
                    showThresholds.last(), "PREF_KEY_AD_REWARD_SHOW_NUM",
                    showThresholds
                )
                rewardShowCount = result
            }
            AnalyticsEvent.AdRewardGet -> {
                val result = incrementCounter(
                    "ad_reward_get_events_count", rewardGetCount,
                    rewardThresholds.last(), "PREF_KEY_AD_REWARD_GET_NUM",
                    rewardThresholds
                )
                rewardGetCount = result
            }
            else -> {}
        }
    }

    fun incrementCounter(
        eventPrefix: String,
        currentCount: Int,
        maxThreshold: Int,
        prefKey: String,
        thresholds: Array<Int>
    ): Int {
        var count = currentCount
        // At the cap nothing is read, incremented or saved. The check repeats after loading
        // because the stored value may already be at the cap.
        if (count >= maxThreshold) return count
        if (count < 0) {
            val context = ThemeApplication.appContext!!
            count = context.applicationContext.getSharedPreferences(
                "ad_mediation_prefs",
                Context.MODE_PRIVATE
            )!!.getInt(
                prefKey,
                0
            )
        }
        if (count >= maxThreshold) return count
        count++
        val context = ThemeApplication.appContext!!
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.put(prefKey, count, PrefsHelper.getPrefs("ad_mediation_prefs"))
        } else {
            context.applicationContext.getSharedPreferences(
                "ad_mediation_prefs",
                Context.MODE_PRIVATE
            )!!.edit().putInt(
                prefKey,
                count
            ).apply()
        }
        // Example: a stored interstitial count of 4 becomes 5, matches threshold 5 and sends
        // "ad_inter_show_events_count5" to Singular.
        for (threshold in thresholds) {
            if (threshold == count) {
                val eventName = "$eventPrefix$threshold"
                if (eventName.isNotEmpty()) {
                    Singular.event(eventName)
                }
                // Only a count of 2 also goes to Firebase, and among these arrays 2 occurs only in
                // rewardThresholds.
                if (count == 2) {
                    logAdEvent("${eventPrefix}$threshold")
                }
            }
        }
        return count
    }

    @JvmStatic
    fun logAdEvent(eventName: String) {
        logEvent(Bundle(), eventName)
    }

    @JvmStatic
    fun logEvent(bundle: Bundle?, eventName: String) {
        if (AdDebug.debugEnabled) {
            val msg = "reportEvent $eventName ${bundle?.toString() ?: ""}"
            Log.v("EventReporter", msg)
        }

        // Firebase Analytics limits event names to 40 characters, so longer names are cut to their
        // first 40.
        val name = if (eventName.length > 40) eventName.substring(0, 40) else eventName

        val context = ThemeApplication.appContext!!
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }
}
