// Stand-in for AppLovin MAX (not served here): a banner view. Every load fills; the ad arrives
// on the main thread, then its revenue is reported.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.StandInMaxAd

class MaxAdView(val adUnitId: String, context: Context) : FrameLayout(context) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    var autoRefresh = false
        private set
    var destroyed = false
        private set

    fun setListener(listener: MaxAdViewAdListener?) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener?) { revenueListener = listener }
    fun startAutoRefresh() { autoRefresh = true }
    fun stopAutoRefresh() { autoRefresh = false }

    /**
     * Every load fills with a zero-revenue ad and makes no network request, and autoRefresh never
     * reloads; the real view fetches ads and refreshes them.
     */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            val ad = StandInMaxAd(adUnitId, MaxAdFormat.BANNER)
            listener?.onAdLoaded(ad)
            listener?.onAdDisplayed(ad)
            revenueListener?.onAdRevenuePaid(ad)
        }
    }

    fun destroy() {
        destroyed = true
        listener = null
    }
}
