package com.ad.mediation.sdk.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ads.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The views of a banner view's layout: the card with its progress bar, the container a MAX ad
 * goes into, and the Google native ad view with its assets (medium banners only).
 */
class AdBannerBinding(val root: View) {
    val adLayout: ViewGroup get() = root.findViewById<ViewGroup>(R.id.content_layout)!!
    val adCard: CardView get() = root.findViewById<CardView>(R.id.ad_card_bg)!!
    val progressBar: ProgressBar get() = root.findViewById<ProgressBar>(R.id.ad_loading)!!
    val adContainer: FrameLayout get() = root.findViewById<FrameLayout>(R.id.max_ad_placeholder)!!
    val adView: NativeAdView get() = root.findViewById<NativeAdView>(R.id.native_ad)!!
    val titleView: TextView get() = root.findViewById<TextView>(R.id.ad_title)!!
    val bodyView: TextView get() = root.findViewById<TextView>(R.id.ad_desc)!!
    val iconView: ImageView get() = root.findViewById<ImageView>(R.id.ad_icon)!!
    val mediaView: MediaView get() = root.findViewById<MediaView>(R.id.ad_media)!!
    val actionButton: Button get() = root.findViewById<Button>(R.id.ad_button)!!
    val altActionButton: Button get() = root.findViewById<Button>(R.id.ad_button_bottom)!!
}
