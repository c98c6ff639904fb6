// Stand-in for AppLovin MAX (not served here): a native ad view inflated from its binder's
// layout; the loader renders an ad's assets into it.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class MaxNativeAdView(val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true)
    }

    val titleTextView: TextView? get() = find(binder.titleTextViewId)
    val bodyTextView: TextView? get() = find(binder.bodyTextViewId)
    val iconImageView: ImageView? get() = find(binder.iconImageViewId)
    val mediaContentViewGroup: ViewGroup? get() = find(binder.mediaContentViewGroupId)
    val callToActionButton: TextView? get() = find(binder.callToActionButtonId)

    private fun <T : View> find(id: Int): T? = if (id == 0) null else findViewById(id)
}
