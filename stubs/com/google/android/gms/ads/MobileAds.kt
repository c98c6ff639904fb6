// Stand-in for Google Mobile Ads (play-services-ads, not served here): start-up of the SDK.
// Completion is posted to the main thread, as the real SDK reports it.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        Handler(Looper.getMainLooper()).post {
            listener?.onInitializationComplete(InitializationStatus(mapOf("com.google.android.gms.ads.MobileAds" to true)))
        }
    }

    /** The request of the last ad load, as the network got it. */
    @JvmStatic
    var lastRequest: AdRequest? = null
        internal set

    /** Posts [block] to the main thread: every stand-in callback arrives there. */
    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
