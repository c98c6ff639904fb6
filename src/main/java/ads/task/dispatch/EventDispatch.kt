package ads.task.dispatch

import ads.banner.AdLoadState
import ads.banner.AdLoader2
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import debug.AdDebug

/** Hands a native ad loaded for entry [id] of [loader] to the entry's [callback]. */
class EventDispatch(val loader: AdLoader2, val id: String, val callback: AdLoadState, val kind: Int) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        if (AdDebug.debugEnabled) Log.d(loader.getTag(), "onNativeAdLoaded $id")
        callback.onAdLoaded(ad)
    }
}
