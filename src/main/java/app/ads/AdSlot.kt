/*
 * Holds at most one loaded full-screen ad, taken from the AdMob entries of the mediation config
 * that matches the slot's kind. A call to load walks those entries through loadEntry, and each
 * failure moves on to the next index. The loading flag keeps a second chain from starting. The
 * show method takes the ad out of the slot before it shows it, and its FullScreenContentCallback
 * calls load again when the ad is dismissed or fails to show. Both isReady and show check
 * AdManager.adsEnabled, so an ad loaded before ads were turned off counts as not ready.
 */
package app.ads

import ads.listener.AdEventListener
import android.app.Activity
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdMediationConfig
import com.ad.mediation.sdk.models.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * A full-screen ad of the ad layer, interstitial or [rewarded]: [load] tries the config's AdMob
 * entries in order until one fills and keeps that ad; [show] shows it once and loads the next
 * when it is closed.
 */
class AdSlot internal constructor(private val manager: AdManager, val rewarded: Boolean) {
    /**
     * Only the non-rewarded slot sets this field, in its load callback.
     */
    private var interstitial: InterstitialAd? = null
    /**
     * Only the rewarded slot sets this field.
     */
    private var reward: RewardedAd? = null
    /**
     * This is true from the start of a load chain until an ad loads or the entries run out.
     */
    private var loading = false

    /**
     * The config is read on every call, so a config that reaches the store later is used by the
     * next load.
     */
    private val config: AdMediationConfig?
        get() = if (rewarded) manager.configStore.rewardConfig else manager.configStore.interConfig

    fun isReady(): Boolean = AdManager.adsEnabled && (interstitial != null || reward != null)

    fun isLoading(): Boolean = loading

    fun load() {
        if (loading || interstitial != null || reward != null) return
        if (!AdManager.adsEnabled || !AdManager.canRequestAds) return
        val type = if (rewarded) AdType.AD_ADMOB_REWARD else AdType.AD_ADMOB_INS
        // A null config, or one with no entries of this type, gives an empty list, so loadEntry
        // finds no id at index 0 and loading stays false.
        loadEntry(config?.getAdList().orEmpty().filter { it.adType == type }, 0)
    }

    private fun loadEntry(entries: List<AdMediationAdInfo>, index: Int) {
        // For example, with three entries where the first two fail, the third one loads. If all
        // three fail, index 3 has no id, loading turns false, and the slot stays empty until load
        // is called again.
        val id = entries.getOrNull(index)?.id
        loading = id != null
        if (id == null) return
        val request = AdManager.adRequest()
        if (rewarded) {
            RewardedAd.load(manager.context, id, request, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    loading = false
                    reward = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) = loadEntry(entries, index + 1)
            })
        } else {
            InterstitialAd.load(manager.context, id, request, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    loading = false
                    interstitial = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) = loadEntry(entries, index + 1)
            })
        }
    }

    /**
     * [listener] gets onStart, then onAdShown, onReward (rewarded ads watched to the end) and
     * onEnableButtons when the ad is closed; onAdFailed when no ad is ready or it can't show.
     */
    fun show(activity: Activity, listener: AdEventListener) {
        // The ad is taken out before the checks below, so a second call to show finds the slot
        // empty and gets onAdFailed.
        val inter = interstitial
        val rewardAd = reward
        interstitial = null
        reward = null
        if (!AdManager.adsEnabled || (inter == null && rewardAd == null)) {
            listener.onAdFailed("no ad is ready")
            return
        }
        val callback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = listener.onAdShown()

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                listener.onAdFailed(error.message)
                // The slot is refilled here, and load returns at once if ads are off.
                load()
            }

            override fun onAdDismissedFullScreenContent() {
                listener.onEnableButtons()
                load()
            }
        }
        listener.onStart()
        if (rewardAd != null) {
            rewardAd.fullScreenContentCallback = callback
            // The reward lambda runs only when the SDK grants the reward.
            rewardAd.show(activity) { listener.onReward(it.amount, it.type) }
        } else {
            // The early return above ensures that one of the two ads is non-null, and rewardAd is
            // null on this branch.
            inter!!.fullScreenContentCallback = callback
            inter.show(activity)
        }
    }

    /** Shows the ad and runs [onReward] when it rewards. */
    fun show(activity: Activity, onReward: () -> Unit) = show(activity, object : AdEventListener() {
        override fun onReward(amount: Int, type: String?) = onReward()
    })

    /**
     * The loading flag is left unchanged, so a load already under way still stores its ad when it
     * arrives.
     */
    fun clear() {
        interstitial = null
        reward = null
    }
}
