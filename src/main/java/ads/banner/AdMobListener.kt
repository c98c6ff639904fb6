package ads.banner

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import debug.AdDebug

/** Google Mobile Ads listener of one waterfall entry ([id]) of [loader]: reports failures to [callback]. */
class AdMobListener(val id: String, val loader: AdLoader2, val callback: AdLoadState, val kind: Int) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        if (AdDebug.debugEnabled) Log.d(loader.getTag(), "onAdFailedToLoad $id ${error.message}")
        callback.onAdFailed("${error.code} ${error.message}")
    }

    override fun onAdClicked() {
        callback.onAdClicked()
    }
}
