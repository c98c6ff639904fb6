/*
 * Builds the big medium native banner on AdBannerView's shared flow. Its styled attributes set the
 * button style, the event source, whether the action button sits on top, and whether it loads on
 * attach. Unlike the base default, it does not load on attach unless new_big_immediately is set,
 * so otherwise a caller must call loadAd.
 */
package com.ad.mediation.sdk.ui

import ads.banner.BannerNativeAdListener
import ads.listener.AdEventListener
import android.content.Context
import android.util.AttributeSet
import app.handlers.AiRewardRequest
import app.ads.R
import com.ad.mediation.sdk.models.AdMediationAdInfo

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
        // The init block runs before the view can be attached, so this value is in place by the
        // time onAttachedToWindow checks it.
        loadOnAttach = a.getBoolean(R.styleable.AdNewBigMediumBannerView_new_big_immediately, false)
        a.getString(R.styleable.AdNewBigMediumBannerView_new_big_medium_event_from)?.let { setEventFrom(it) }
        a.recycle()
    }

    override fun loadMax(context: Context, entry: AdMediationAdInfo) {
        // The top flag comes from new_big_action_on_top, not from the config's per-entry isTop.
        // The layout id falls back to 0 without a config.
        adLoader.createNativeAdView(context, entry.id!!, actionOnTop, isCompact, adLoader.config?.layout ?: 0, BannerNativeAdListener(1, this, context))
    }

    override fun adMobFill(context: Context): AdEventListener = AiRewardRequest(12, context, this)
}
