/*
 * Per-request AdInitCallback for a rewarded Vungle ad. When the shared initializer reports
 * success, it builds a RewardedAd for the placement, registers the adapter as its listener,
 * applies the user id when one is set, and loads it. On failure it logs the error and hands it to
 * the adapter's callback.
 */
package app.ads.vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.RewardedAd

internal class VungleRewardedLoader(
    adapter: VungleMediationAdapter, context: Context, placementId: String
) : AdInitCallback {
    private val adapter: VungleMediationAdapter

    private val context: Context

    private val placementId: String

    init {
        this.adapter = adapter
        this.context = context
        this.placementId = placementId
    }

    override fun onFailure2(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        VungleMediationAdapter.b(adapter)!!.onFailure(error)
    }

    override fun onInitializeSuccess() {
        VungleMediationAdapter.f(
            adapter, RewardedAd(
                context, placementId, VungleMediationAdapter.a(
                    adapter
                )
            )
        )
        VungleMediationAdapter.c(adapter)!!.setAdListener(adapter)
        // An empty or null value skips setUserId.
        if (!TextUtils.isEmpty(VungleMediationAdapter.d(adapter))) {
            VungleMediationAdapter.c(adapter)!!.setUserId(VungleMediationAdapter.d(adapter))
        }
        VungleMediationAdapter.c(adapter)!!.load(null)
    }
}
