/*
 * Routes AppLovin MAX native ad callbacks to one of several owners, chosen by kind, casting target
 * and extra to match. Kind 0 and the small-banner default manage an ad slot: each event first
 * destroys the previously held ad through the loader, then forwards to a downstream listener and
 * keeps the ad, or destroys the new ad when no listener exists. Kinds 1 to 3 place a loaded view
 * directly into the target's binding container, log "adm_banner_show" and call onAdDisplayed.
 * Every kind except 0 clears isLoading on each event, and a kind paired with the wrong target
 * throws ClassCastException at the cast.
 */
package ads.banner

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.ads.AdManager
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdNewMediumBanner2View
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import debug.AdDebug

/**
 * Shared native ad listener. [kind] selects the target:
 * 0 = AdManagerMediumBanner, 1 = AdNewBigMediumBannerView, 2 = AdNewMediumBanner2View,
 * 3 = AdNewMediumBannerView, anything else = AdSmallBannerView.
 * [extra] is the MaxNativeAdLoader for kind 0 and the small banner, a Context for kinds 1 to 3.
 */
class BannerNativeAdListener(
    val kind: Int,
    val target: Any,
    val extra: Any?,
) : MaxNativeAdListener() {
    /**
     * For kind 0 and the default, at most one ad is kept per owner: the old one is released before
     * the new one is stored.
     */
    override fun onNativeAdLoaded(view: MaxNativeAdView?, nativeAd: MaxAd) {
        when (kind) {
            0 -> {
                val manager = target as AdManagerMediumBanner
                val prevAd = manager.bannerAd
                val loader = extra as MaxNativeAdLoader?
                if (prevAd != null && loader != null) {
                    loader.destroy(prevAd)
                    manager.bannerAd = null
                }
                // With no downstream listener, nothing would show or release the new ad, so it is
                // destroyed at once and bannerAd is not set to it.
                if (manager.adListener == null) {
                    if (loader != null) {
                        loader.destroy(nativeAd)
                    }
                } else {
                    manager.bannerAd = nativeAd
                    manager.adListener?.onNativeAdLoaded(view, nativeAd)
                }
            }
            1 -> {
                val view2 = target as AdNewBigMediumBannerView
                val b = view2.binding
                b.adLayout.setBackgroundColor(Color.TRANSPARENT)
                // adSize on the target's adLoader is a card background color, chosen by the
                // configured layout.
                val color = view2.adLoader.adSize
                b.adCard.setCardBackgroundColor(color)
                view2.nativeAd = nativeAd
                b.progressBar.setVisibility(View.GONE)
                b.adContainer.setVisibility(View.VISIBLE)
                // Clearing first leaves only the newest ad view in the container; a repeat load
                // replaces the view rather than stacking.
                b.adContainer.removeAllViews()
                b.adContainer.addView(view, 0)
                // Here extra must be a Context; it only serves to get the AdManager used for the
                // show event.
                val stage = AdManager.getInstance(extra as Context)
                AdManager.logEvent(stage, "adm_banner_show")
                view2.onAdDisplayed()
                view2.isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewBigMediumBannerView", "onNativeAdLoaded")
                }
            }
            2 -> {
                val view3 = target as AdNewMediumBanner2View
                val viewBinding = view3.binding
                (viewBinding.adCard as CardView).setBackgroundColor(Color.TRANSPARENT)
                view3.nativeAd = nativeAd
                (viewBinding.progressBar as ProgressBar).setVisibility(View.GONE)
                (viewBinding.adContainer as FrameLayout).setVisibility(View.VISIBLE)
                (viewBinding.adContainer as FrameLayout).removeAllViews()
                (viewBinding.adContainer as FrameLayout).addView(view)
                val stage2 = AdManager.getInstance(extra as Context)
                AdManager.logEvent(stage2, "adm_banner_show")
                view3.onAdDisplayed()
                view3.isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView2", "onNativeAdLoaded")
                }
            }
            3 -> {
                val view4 = target as AdNewMediumBannerView
                val b2 = view4.binding
                b2.adLayout.setBackgroundColor(Color.TRANSPARENT)
                val color2 = view4.adLoader.adSize
                b2.adCard.setCardBackgroundColor(color2)
                view4.nativeAd = nativeAd
                b2.progressBar.setVisibility(View.GONE)
                b2.adContainer.setVisibility(View.VISIBLE)
                b2.adContainer.removeAllViews()
                b2.adContainer.addView(view)
                val stage3 = AdManager.getInstance(extra as Context)
                AdManager.logEvent(stage3, "adm_banner_show")
                view4.onAdDisplayed()
                view4.isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView", "onNativeAdLoaded")
                }
            }
            else -> {
                // Mirrors kind 0 for the small banner view, and additionally clears isLoading.
                val view5 = target as AdSmallBannerView
                val prevAd2 = view5.nativeAd
                val loader2 = extra as MaxNativeAdLoader?
                if (prevAd2 != null && loader2 != null) {
                    loader2.destroy(prevAd2)
                    view5.nativeAd = null
                }
                if (view5.nativeAdListener == null) {
                    if (loader2 != null) {
                        loader2.destroy(nativeAd)
                    }
                } else {
                    view5.nativeAd = nativeAd
                    view5.nativeAdListener?.onNativeAdLoaded(view, nativeAd)
                }
                view5.isLoading = false
            }
        }
    }

    /**
     * Kinds 0 and the default release the held ad only when a loader is present, then pass the
     * failure on; kinds 1 to 3 just clear isLoading and leave any shown view in place.
     */
    override fun onNativeAdLoadFailed(p0: String, p1: MaxError) {
        when (kind) {
            0 -> {
                val manager = target as AdManagerMediumBanner
                val prevAd = manager.bannerAd
                if (prevAd != null) {
                    val loader = extra as MaxNativeAdLoader?
                    if (loader != null) {
                        loader.destroy(prevAd)
                        manager.bannerAd = null
                    }
                }
                manager.adListener?.onNativeAdLoadFailed(p0, p1)
            }
            1 -> {
                val view2 = target as AdNewBigMediumBannerView
                view2.isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewBigMediumBannerView", "onNativeAdLoadFailed")
                }
            }
            2 -> {
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView2", "onNativeAdLoadFailed")
                }
                (target as AdNewMediumBanner2View).isLoading = false
            }
            3 -> {
                val msg = "onNativeAdLoadFailed $p0 ${p1.message}"
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView", msg)
                }
                val view4 = target as AdNewMediumBannerView
                view4.isLoading = false
            }
            else -> {
                // Only the default kind calls the superclass handler.
                super.onNativeAdLoadFailed(p0, p1)
                val view5 = target as AdSmallBannerView
                val prevAd2 = view5.nativeAd
                if (prevAd2 != null) {
                    val loader2 = extra as MaxNativeAdLoader?
                    if (loader2 != null) {
                        loader2.destroy(prevAd2)
                        view5.nativeAd = null
                    }
                }
                view5.nativeAdListener?.onNativeAdLoadFailed(p0, p1)
                view5.isLoading = false
            }
        }
    }

    /**
     * On expiry the held ad is released; with a downstream listener the expired ad is handed over,
     * and without one it is destroyed here.
     */
    override fun onNativeAdExpired(p0: MaxAd) {
        when (kind) {
            0 -> {
                val manager = target as AdManagerMediumBanner
                val prevAd = manager.bannerAd
                val loader = extra as MaxNativeAdLoader?
                if (prevAd != null && loader != null) {
                    loader.destroy(prevAd)
                    manager.bannerAd = null
                }
                if (manager.adListener == null) {
                    // The identity check stops a second destroy when the expired ad is the same
                    // object that was just released as prevAd.
                    if (loader != null && p0 !== prevAd) {
                        loader.destroy(p0)
                    }
                } else {
                    manager.adListener?.onNativeAdExpired(p0)
                }
            }
            // For kinds 1 to 3 expiry only clears isLoading; the expired ad's view stays in the
            // container.
            1 -> {
                val view2 = target as AdNewBigMediumBannerView
                view2.isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewBigMediumBannerView", "onNativeAdExpired")
                }
            }
            2 -> {
                (target as AdNewMediumBanner2View).isLoading = false
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView2", "onNativeAdExpired")
                }
            }
            3 -> {
                if (AdDebug.debugEnabled) {
                    Log.d("AdNewMediumBannerView", "onNativeAdExpired")
                }
                val view4 = target as AdNewMediumBannerView
                view4.isLoading = false
            }
            else -> {
                super.onNativeAdExpired(p0)
                val view5 = target as AdSmallBannerView
                val prevAd2 = view5.nativeAd
                val loader2 = extra as MaxNativeAdLoader?
                if (prevAd2 != null && loader2 != null) {
                    loader2.destroy(prevAd2)
                    view5.nativeAd = null
                }
                if (view5.nativeAdListener == null) {
                    // Same identity guard as kind 0, so an expired ad equal to the released one is
                    // not destroyed twice.
                    if (loader2 != null && p0 !== prevAd2) {
                        loader2.destroy(p0)
                    }
                } else {
                    view5.nativeAdListener?.onNativeAdExpired(p0)
                }
                view5.isLoading = false
            }
        }
    }
}
