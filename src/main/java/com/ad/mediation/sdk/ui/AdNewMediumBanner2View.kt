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

/** The second medium native banner style: a MAX or a Google native ad. */
class AdNewMediumBanner2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdBannerView(context, attrs, R.layout.mediation_banner_new_medium2) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdNewMediumBanner2View)
        useAltButton = a.getInt(R.styleable.AdNewMediumBanner2View_new_medium2_btn_style, 0) != 0
        a.getString(R.styleable.AdNewMediumBanner2View_new_medium2_event_from)?.let { setEventFrom(it) }
        a.recycle()
    }

    override fun loadMax(context: Context, entry: AdMediationAdInfo) {
        val config = adLoader.config
        adLoader.createNativeAdView(context, entry.id!!, config?.isTop(entry) ?: true, isCompact, config?.layout ?: 0, BannerNativeAdListener(2, this, context))
    }

    override fun adMobFill(context: Context): AdEventListener = AdMobFill(context, this)

    /** Binds a Google native ad from the banner loader into this view. */
    private class AdMobFill(val target: Any?, val host: Any?) : AdEventListener() {
        override fun onAdFailed(error: String?) {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdNewMediumBannerView2", msg)
                }
            (host as AdBannerView).isLoading = false
        }

        override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
            if (ad == null || info == null) return
            val ctx = target as Context
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                val holder = host as AdNewMediumBanner2View
                holder.adLoader.destroyAd(ad)
                return
            }
            val holder = host as AdNewMediumBanner2View
            holder.adLoader.destroyAd(holder.currentAd)
            holder.currentAd = null
            // Unlike kind 12, a non-native ad leaves this view's visibility unchanged.
            if (ad is NativeAd) {
                holder.currentAd = ad
                val native = ad
                val id2 = info.id
                val type2 = info.adType
                val view = holder.binding
                (view.adCard as CardView).setBackgroundColor(0)
                (view.progressBar as ProgressBar).visibility = View.GONE
                val altActionView = view.altActionButton as Button
                altActionView.visibility = if (holder.useAltButton) View.VISIBLE else View.GONE
                val actionView = view.actionButton as Button
                actionView.visibility = if (holder.useAltButton) View.GONE else View.VISIBLE
                val nativeAdView = view.adView as NativeAdView
                val titleView = view.titleView as TextView
                val descView = view.bodyView as TextView
                val ctaView = if (holder.useAltButton) altActionView else actionView
                val iconView = view.iconView as ImageView
                nativeAdView.callToActionView = ctaView
                nativeAdView.headlineView = titleView
                nativeAdView.bodyView = descView
                nativeAdView.iconView = iconView
                val iconUri = native.icon?.uri
                if (iconUri != null) {
                    val ctx2 = holder.context
                    if (ctx2 is Activity && (ctx2.isFinishing || ctx2.isDestroyed)) {
                        val msg = "context is activity and is finishing or destroyed " + holder.context
                        if (AdDebug.debugEnabled) {
                            Log.e("AdNewMediumBannerView2", msg)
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
                        Log.e("AdNewMediumBannerView2", msg)
                    }
                }
                titleView.text = native.headline
                descView.text = native.body
                nativeAdView.setNativeAd(native)
                nativeAdView.visibility = View.VISIBLE
                AdManager.logEvent(AdManager.getInstance(holder.context), "adm_banner_show")
                AdUtils.validateTrackingAdId("${type2.type} $id2")
                if (AdType.AD_ADMOB_NATIVE == type2) {
                    val layoutParams2 = nativeAdView.layoutParams as FrameLayout.LayoutParams
                    // AdMob native ads get a fixed height here, with 95 passed whatever the
                    // layout.
                    layoutParams2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (95).toFloat(), holder.context.resources.displayMetrics).toInt()
                    nativeAdView.layoutParams = layoutParams2
                }
                holder.onAdBound()
            }
        }
    }
}
