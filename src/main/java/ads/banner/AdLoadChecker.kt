/*
 * Picks one outcome to report to an ErrorCallback from an ordered list of ad load states: success
 * with the first loaded ad, or failure once no ad is loaded or loading. checkLoadedAd can be
 * called again and again. The loaded flag makes the first report final, and synchronization keeps
 * concurrent calls from reporting twice.
 */
package ads.banner

import android.util.Log
import app.ui.drawable.ErrorCallback
import debug.AdDebug
import ads.listener.AdEventListener

class AdLoadChecker(val adWrapperList: List<AdLoadState>) : AdEventListener() {

    companion object {

    }

    val wrappers = adWrapperList

    var callback: ErrorCallback? = null
    /**
     * Set after either outcome is reported, so every later checkLoadedAd call returns at once.
     */
    var loaded = false

    // Reports the first loaded ad in list order. Stops while an earlier ad is still loading,
    // and reports a failure once no ad is loaded or loading.
    @Synchronized
    fun checkLoadedAd() {
        if (loaded) {
            return
        }
        if (AdDebug.debugEnabled) {
            Log.d("x", "--- checkLoadedAd ---")
        }
        for (state in wrappers) {
            // Codes other than 0, 1 and 2 match no branch and, like 2, let the scan go on.
            when(state.state) {
                1 -> {
                    if (AdDebug.debugEnabled) {
                        Log.d("x", "STATUS_LOADED onSuccess ${state.info}")
                    }
                    callback?.apply {
                        // A banner of any other type throws ClassCastException here.
                        val base = banner as AdBannerBase
                        val tag = base.logTag()
                        if (AdDebug.debugEnabled) {
                            Log.d(tag, "loadAsync onSuccess ${state.info}")
                        }
                        base.onLoadSuccess(state.ad, state.info)
                    }
                    loaded = true
                    return
                }
                0 -> {
                    if (AdDebug.debugEnabled) {
                        Log.d("x", "STATUS_LOADING ${state.info}")
                    }
                    return
                }
                2 -> {
                    if (AdDebug.debugEnabled) {
                        Log.d("x", "STATUS_FAILED ${state.info}")
                    }
                }
            }
        }

        if (AdDebug.debugEnabled) {
            Log.d("x", "onFail")
        }
        // An empty list reaches this line at once and reports failure.
        loaded = true
        callback?.onFail()
    }

}
