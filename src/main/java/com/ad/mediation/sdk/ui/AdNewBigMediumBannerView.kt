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

/**
 * The big medium native banner: like the medium one, with the action button on top or below
 * (new_big_action_on_top); it loads when attached only with new_big_immediately, else on [loadAd].
 */
class AdNewBigMediumBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdBannerView(context, attrs, R.layout.mediation_banner_new_big_medium) {
    var actionOnTop = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdNewBigMediumBannerView)
        actionOnTop = a.getBoolean(R.styleable.AdNewBigMediumBannerView_new_big_action_on_top, false)
        useAltButton = a.getInt(R.styleable.AdNewBigMediumBannerView_new_big_btn_style, 0) != 0
        loadOnAttach = a.getBoolean(R.styleable.AdNewBigMediumBannerView_new_big_immediately, false)
        a.getString(R.styleable.AdNewBigMediumBannerView_new_big_medium_event_from)?.let { setEventFrom(it) }
        a.recycle()
    }

    override fun loadMax(context: Context, entry: AdMediationAdInfo) {
        adLoader.createNativeAdView(context, entry.id!!, actionOnTop, isCompact, adLoader.config?.layout ?: 0, BannerNativeAdListener(1, this, context))
    }

    override fun adMobFill(context: Context): AdEventListener = AdMobFill(context, this)

    /** Binds a Google native ad from the banner loader into this view. */
    private class AdMobFill(val target: Any?, val host: Any?) : AdEventListener() {
        override fun onAdFailed(error: String?) {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdNewBigMediumBannerView", msg)
                }
            (host as AdBannerView).isLoading = false
        }

        override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
            // A load that arrives without an ad object or its info is dropped, and the ad
            // already shown stays in place.
            if (ad == null || info == null) return
            val ctx = target as Context
            // If the Activity passed as target is already finishing or destroyed, the new ad
            // is destroyed at once and the previous one stays bound, so nothing is bound to a
            // dying screen.
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                val holder = host as AdNewBigMediumBannerView
                holder.adLoader.destroyAd(ad)
                return
            }
            val holder = host as AdNewBigMediumBannerView
            // The previous ad is destroyed and cleared before the new one is checked, so the
            // view never holds two ads. If the new ad is not a NativeAd, currentAd ends up
            // null.
            holder.adLoader.destroyAd(holder.currentAd)
            holder.currentAd = null
            if (ad is NativeAd) {
                holder.currentAd = ad
                val native = ad
                val id2 = info.id
                val type2 = info.adType
                val view = holder.binding
                view.adLayout.setBackgroundColor(0)
                view.adCard.setCardBackgroundColor(holder.adLoader.adSize)
                view.progressBar.visibility = View.GONE
                view.altActionButton.visibility = if (holder.useAltButton) View.VISIBLE else View.GONE
                view.actionButton.visibility = if (holder.useAltButton) View.GONE else View.VISIBLE
                val nativeAdView = view.adView
                val titleView = view.titleView
                val descView = view.bodyView
                val ctaView = if (holder.useAltButton) view.altActionButton else view.actionButton
                val iconView = view.iconView
                val mediaView = view.mediaView
                // Asset views are registered on the NativeAdView before setNativeAd is called
                // below. The Google Mobile Ads SDK reads these views when the ad is set, so
                // this order must be kept.
                nativeAdView.callToActionView = ctaView
                nativeAdView.headlineView = titleView
                nativeAdView.bodyView = descView
                nativeAdView.iconView = iconView
                // The media view is registered and filled only in the non-compact layout. The
                // compact layout leaves it unset.
                if (!holder.isCompact) nativeAdView.mediaView = mediaView
                val iconUri = native.icon?.uri
                if (iconUri != null) {
                    val ctx2 = holder.context
                    // This checks the view's own context, not target. Glide refuses a load for
                    // a finishing or destroyed Activity, so the icon is skipped then. Any
                    // other load failure is ignored and the ad is shown without its icon.
                    if (ctx2 is Activity && (ctx2.isFinishing || ctx2.isDestroyed)) {
                        val msg = "context is activity and is finishing or destroyed " + holder.context
                        if (AdDebug.debugEnabled) {
                            Log.e("AdNewBigMediumBannerView", msg)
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
                        Log.e("AdNewBigMediumBannerView", msg)
                    }
                }
                titleView.text = native.headline
                descView.text = native.body
                if (!holder.isCompact) {
                    mediaView.mediaContent = native.mediaContent
                }
                nativeAdView.setNativeAd(native)
                nativeAdView.visibility = View.VISIBLE
                // After binding, a banner-show event is tracked. The ad type and id are passed
                // as one string joined by a single space.
                AdManager.logEvent(AdManager.getInstance(holder.context), "adm_banner_show")
                AdUtils.validateTrackingAdId("${type2.type} $id2")
                // Only AdMob native ads get a fixed height, with 110 passed for the compact
                // layout and 234 otherwise. Other ad types keep the height from the layout.
                if (AdType.AD_ADMOB_NATIVE == type2) {
                    val layoutParams2 = nativeAdView.layoutParams as FrameLayout.LayoutParams
                    layoutParams2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (holder.isCompact) 110 else 234).toFloat(), holder.context.resources.displayMetrics).toInt()
                    nativeAdView.layoutParams = layoutParams2
                }
                holder.onAdBound()
                // With autoVisibility set, this view is shown only after an ad is bound, and
                // it is hidden when the loaded ad is not native.
                if (holder.autoVisibility) holder.visibility = View.VISIBLE
            } else if (holder.autoVisibility) {
                holder.visibility = View.GONE
            }
        }
    }
}
