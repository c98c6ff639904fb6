/*
 * Shows a small banner through AdBannerView's flow as a MAX banner view, a MAX native ad, or a
 * Google native ad from adMobFill's listener. The entry's ad type picks which MAX path runs. The
 * MAX banner path ends in showAdView, which moves the loaded view into the container and marks the
 * ad bound. release clears the shared state first, then destroys the MAX banner view this class
 * holds.
 */
package com.ad.mediation.sdk.ui

import ads.banner.BannerNativeAdListener
import ads.listener.AdEventListener
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.handlers.AiRewardRequest
import app.ads.R
import debug.AdDebug
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.models.NativeBannerEffect
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * The small banner: a MAX banner, a MAX native ad, or a Google native ad in the small layout
 * with the pulsing call-to-action (the config's NativeBannerEffect).
 */
class AdSmallBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdBannerView(context, attrs, R.layout.view_ad_banner) {
    var nativeAdListener: MaxNativeAdListener? = null
    var bannerAdView: MaxAdView? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdSmallBannerView)
        a.getString(R.styleable.AdSmallBannerView_banner_event_from)?.let { setEventFrom(it) }
        a.recycle()
    }

    override fun loadMax(context: Context, entry: AdMediationAdInfo) {
        val id = entry.id!!
        if (entry.adType == AdType.AD_MAX_BANNER) {
            bannerAdView = adLoader.createAdView(context, id, object : MaxAdViewAdListener {
                // The field is read when the callback runs. If it is still null, showAdView only
                // ends the loading and shows nothing.
                override fun onAdLoaded(ad: MaxAd) = showAdView(this@AdSmallBannerView, bannerAdView, id, entry.adType)
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Clearing isLoading lets a later loadAd try again, since loadAd returns at
                    // once while it is set.
                    isLoading = false
                }
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {}
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
                override fun onAdExpanded(ad: MaxAd) {}
                override fun onAdCollapsed(ad: MaxAd) {}
            })
            // Returning here keeps a MAX banner entry from also requesting a native ad view.
            return
        }
        nativeAdListener = object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) = showAdView(this@AdSmallBannerView, view, id, entry.adType)
        }
        // The small layout always asks for the action on top and the compact size, whatever
        // isCompact holds.
        adLoader.createNativeAdView(context, id, true, true, adLoader.config?.layout ?: 0, BannerNativeAdListener(4, this, adLoader.adLoader))
    }

    override fun adMobFill(context: Context): AdEventListener = AiRewardRequest(15, context, this)

    override fun release() {
        super.release()
        bannerAdView?.destroy()
        bannerAdView = null
        nativeAdListener = null
    }

    companion object {
        /** Puts the banner [view] of ad [id] on show in [holder]; without a view nothing shows. */
        @JvmStatic
        fun showAdView(holder: AdSmallBannerView, view: View?, id: String?, type: AdType) {
            if (AdDebug.debugEnabled) Log.d("AdSmallBannerView", "showAdView $type $id")
            // The spinner and the old content go first, so even a null view leaves neither behind.
            // The banner's visibility is left as it was in that case.
            holder.binding.progressBar.visibility = View.GONE
            holder.binding.adContainer.removeAllViews()
            if (view == null) {
                holder.isLoading = false
                return
            }
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            holder.binding.adContainer.addView(view)
            holder.visibility = View.VISIBLE
            // onAdBound clears isLoading and sends A_Native_Show, or holds the event until
            // setEventFrom gives a non-blank source.
            holder.onAdBound()
        }
    }
}
