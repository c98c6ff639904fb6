// Stand-in for AppLovin MAX (not served here): names the layout of a native ad view and the
// views in it that show each asset.
package com.applovin.mediation.nativeAds

class MaxNativeAdViewBinder private constructor(
    val layoutResourceId: Int,
    val titleTextViewId: Int,
    val bodyTextViewId: Int,
    val iconImageViewId: Int,
    val mediaContentViewGroupId: Int,
    val callToActionButtonId: Int,
) {
    class Builder(private val layoutResourceId: Int) {
        private var title = 0
        private var body = 0
        private var icon = 0
        private var media = 0
        private var cta = 0
        fun setTitleTextViewId(id: Int) = apply { title = id }
        fun setBodyTextViewId(id: Int) = apply { body = id }
        fun setIconImageViewId(id: Int) = apply { icon = id }
        fun setMediaContentViewGroupId(id: Int) = apply { media = id }
        fun setCallToActionButtonId(id: Int) = apply { cta = id }
        fun build() = MaxNativeAdViewBinder(layoutResourceId, title, body, icon, media, cta)
    }
}
