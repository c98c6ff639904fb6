package com.ad.mediation.sdk.ui

import ads.AdUtils
import ads.banner.BannerNativeAdListener
import ads.listener.AdEventListener
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ads.AdManager
import app.ads.R
import debug.AdDebug
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ads.AdLayouts
import app.ads.AdViewIds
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
                override fun onAdLoaded(ad: MaxAd) = showAdView(this@AdSmallBannerView, bannerAdView, id, entry.adType)
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    isLoading = false
                }
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {}
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
                override fun onAdExpanded(ad: MaxAd) {}
                override fun onAdCollapsed(ad: MaxAd) {}
            })
            return
        }
        nativeAdListener = object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) = showAdView(this@AdSmallBannerView, view, id, entry.adType)
        }
        adLoader.createNativeAdView(context, id, true, true, adLoader.config?.layout ?: 0, BannerNativeAdListener(4, this, adLoader.adLoader))
    }

    override fun adMobFill(context: Context): AdEventListener = AdMobFill(context, this)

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
            holder.binding.progressBar.visibility = View.GONE
            holder.binding.adContainer.removeAllViews()
            if (view == null) {
                holder.isLoading = false
                return
            }
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            holder.binding.adContainer.addView(view)
            holder.visibility = View.VISIBLE
            holder.onAdBound()
        }
    }

    /** Binds a Google native ad from the banner loader into this view. */
    private class AdMobFill(val target: Any?, val host: Any?) : AdEventListener() {
        override fun onAdFailed(error: String?) {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdSmallBannerView", msg)
                }
            (host as AdBannerView).isLoading = false
        }

        override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
            if (ad == null || info == null) return
            val ctx = target as Context
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                val holder = host as AdSmallBannerView
                holder.adLoader.destroyAd(ad)
                return
            }
            val holder = host as AdSmallBannerView
            holder.adLoader.destroyAd(holder.currentAd)
            holder.currentAd = null
            var view: View? = null
            when (ad) {
                is NativeAd -> {
                    holder.currentAd = ad
                    val native = ad
                    // A fresh banner layout is inflated on every load, from the application
                    // context and without a parent, so it is not attached to anything here.
                    view = LayoutInflater.from(holder.context.applicationContext)
                        .inflate(AdLayouts.mediation_banner_small, null, false)
                    val nativeAdView = view as NativeAdView
                    val effectView = nativeAdView.findViewById<NativeBannerAdEffectView>(AdViewIds.native_banner_ad_effect)
                    val config = holder.adLoader.config
                    // Without a loader config, a default NativeBannerEffect supplies both the
                    // effect layout and the button shape checked below.
                    val effect = config?.effect ?: NativeBannerEffect()
                    // If the layout has no effect container, both the effect inflation and
                    // setEffect are skipped.
                    if (effectView != null) {
                        View.inflate(effectView.context, effect.layout, effectView)
                    }
                    effectView?.setEffect(effect)
                    val titleView = nativeAdView.findViewById<AppCompatTextView>(AdViewIds.ad_title)!!
                    val bodyView = nativeAdView.findViewById<AppCompatTextView>(AdViewIds.ad_desc)!!
                    val buttonView = nativeAdView.findViewById<AppCompatButton>(AdViewIds.ad_button)!!
                    val iconView = nativeAdView.findViewById<AppCompatImageView>(AdViewIds.ad_icon)!!
                    nativeAdView.callToActionView = buttonView
                    nativeAdView.headlineView = titleView
                    nativeAdView.bodyView = bodyView
                    nativeAdView.iconView = iconView
                    val iconUri = native.icon?.uri
                    if (iconUri != null) {
                        val ctx2 = holder.context
                        if (ctx2 is Activity && (ctx2.isFinishing || ctx2.isDestroyed)) {
                            val msg = "context is activity and is finishing or destroyed " + holder.context
                            if (AdDebug.debugEnabled) {
                                Log.e("AdSmallBannerView", msg)
                            }
                        } else {
                            try {
                                Glide.with(holder.context).load(iconUri).into(iconView)
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        val msg = StringBuilder("ad.icon uri is null  ")
                            .append(native.icon)
                            .append(' ')
                            .append(native.icon?.drawable)
                            .append(' ')
                            .append(native.icon?.uri)
                            .append(' ')
                            .toString()
                        if (AdDebug.debugEnabled) {
                            Log.e("AdSmallBannerView", msg)
                        }
                    }
                    val buttonIconView = nativeAdView.findViewById<AppCompatImageView>(AdViewIds.ad_button_icon)
                    // With a "circle" button shape and a button icon in the layout, the icon
                    // replaces the text button as the click target. This must happen before
                    // setNativeAd.
                    if (buttonIconView != null && effect.btnShape == "circle") {
                        nativeAdView.callToActionView = buttonIconView
                    }
                    titleView.text = native.headline
                    bodyView.text = native.body
                    // Only this layout fills the call-to-action text from the ad.
                    buttonView.text = native.callToAction
                    nativeAdView.setNativeAd(native)
                }
                is View -> view = ad
            }
            // An ad that is already a View is shown as is. Any other non-native type reaches
            // showAdView with a null view. The old banner view is destroyed before the new one
            // is shown.
            holder.bannerAdView?.destroy()
            AdSmallBannerView.showAdView(holder, view, info.id, info.adType)
        }
    }
}
