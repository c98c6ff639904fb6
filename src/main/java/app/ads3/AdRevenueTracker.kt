/*
 * Accumulates ad revenue across impressions and app restarts, persisting the running sum under
 * TaichiTroasCache in ad_mediation_prefs. Each addRevenue call adds to the sum. Once the sum
 * exceeds 0.01, the whole amount is reported through AdEventReporter.logEvent as
 * Total_Ads_Revenue_001 and the sum restarts from zero. Below that, the new sum is saved for later
 * calls.
 */
package app.ads3

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import prefs.PrefsHelper

object AdRevenueTracker {

    /**
     * A negative value marks the cache as not yet loaded; the first addRevenue call replaces it
     * with the stored sum.
     */
    var pendingRevenue = -0.0001f

    fun addRevenue(revenueMicros: Float, currency: String) {
        if (pendingRevenue < 0) {
            // The context comes from ThemeApplication.appContext; the !! throws if it is null.
            val context = ThemeApplication.appContext!!

            val prefs = context.applicationContext.getSharedPreferences(
                "ad_mediation_prefs",
                Context.MODE_PRIVATE
            )
            pendingRevenue =
                prefs.getFloat("TaichiTroasCache", 0.0f)
        }

        // The argument is added as passed; AdRevenueReporter passes the impression revenue from
        // the MaxAd.
        pendingRevenue += revenueMicros

        val totalRevenue = pendingRevenue.toDouble()

        val revenueTarget = 0.01

        // Example: a stored 0.004 plus 0.007 gives about 0.011, which exceeds 0.01, so that amount
        // is logged and the stored sum is reset to 0.
        if (totalRevenue > revenueTarget) {

            pendingRevenue = 0.0f

            val context = ThemeApplication.appContext!!
            // Below Android O the write goes through PrefsHelper; from O on it uses
            // SharedPreferences directly with an asynchronous apply.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val preferences = PrefsHelper.getPrefs("ad_mediation_prefs")
                PrefsHelper.put("TaichiTroasCache", 0f, preferences)
            } else {
                val prefs = context.applicationContext.getSharedPreferences(
                    "ad_mediation_prefs",
                    Context.MODE_PRIVATE
                )
                prefs.edit()
                    .putFloat("TaichiTroasCache", 0f)
                    .apply()
            }

            AdEventReporter.logEvent(
                Bundle().apply {
                    putDouble("value", totalRevenue)
                    putString("currency", currency)
                },
                "Total_Ads_Revenue_001"
            )

        } else {
            // Below the target the sum is kept and saved, so it carries over to the next call and
            // survives a restart.
            pendingRevenue = totalRevenue.toFloat()

            val context = ThemeApplication.appContext!!

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val preferences = PrefsHelper.getPrefs("ad_mediation_prefs")
                PrefsHelper.put("TaichiTroasCache", pendingRevenue, preferences)
            } else {
                context.applicationContext.getSharedPreferences(
                    "ad_mediation_prefs",
                    Context.MODE_PRIVATE
                )!!
                    .edit()
                    .putFloat("TaichiTroasCache", pendingRevenue)
                    .apply()
            }
        }

    }
}
