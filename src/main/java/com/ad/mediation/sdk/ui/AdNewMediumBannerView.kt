/*
 * Builds the new-style medium native banner on AdBannerView's flow from its own layout. Styled
 * attributes give the button style and the event source, and a MAX entry's action position comes
 * from the config.
 */
package com.ad.mediation.sdk.ui

import ads.banner.BannerNativeAdListener
import ads.listener.AdEventListener
import android.content.Context
import android.util.AttributeSet
import app.handlers.AiRewardRequest
import app.ads.R
import com.ad.mediation.sdk.models.AdMediationAdInfo

/** The medium native banner (new style): its own layout, a MAX or a Google native ad. */
class AdNewMediumBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdBannerView(context, attrs, R.layout.mediation_banner_new_medium) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdNewMediumBannerView)
        // Any non-zero new_medium_btn_style sets useAltButton; the attribute defaults to 0.
        useAltButton = a.getInt(R.styleable.AdNewMediumBannerView_new_medium_btn_style, 0) != 0
        a.getString(R.styleable.AdNewMediumBannerView_new_medium_event_from)?.let { setEventFrom(it) }
        a.recycle()
    }

    override fun loadMax(context: Context, entry: AdMediationAdInfo) {
        val config = adLoader.config
        // With no config, isTop falls back to true and the layout id to 0. entry.id!! throws if
        // the entry has no id.
        adLoader.createNativeAdView(context, entry.id!!, config?.isTop(entry) ?: true, isCompact, config?.layout ?: 0, BannerNativeAdListener(3, this, context))
    }

    override fun adMobFill(context: Context): AdEventListener = AiRewardRequest(14, context, this)
}
