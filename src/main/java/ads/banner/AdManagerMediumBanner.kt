/*
 * Loads medium banner ads for the mediation manager in two ways. loadAd requests a Google native
 * ad whose results go to EventDispatch and AdMobListener along with the caller's callback. When a
 * load fails, onLoadFailed either re-reports an ad that is still held or schedules a retry with a
 * doubling delay. The class also builds MAX views on request: createAdView returns a self-loading
 * MaxAdView, and createNativeAdView binds a layout and hands results to a kind-0
 * BannerNativeAdListener. That listener and destroyAd share bannerAd, adLoader and adListener,
 * while retryCount is reset only by onAdLoaded.
 */
package ads.banner

import ads.listener.AdEventListener
import app.ads.AdManager
import app.ads.R
import ads.task.dispatch.EventDispatch
import app.ads3.AdRevenueReporter
import debug.AdDebug
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdStatus
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class AdManagerMediumBanner(adMediation: AdManager) : AdLoader2(adMediation) {

    companion object {
    }

    /**
     * Used for debug logging and returned by getTag.
     */
    val TAG = "AdManagerMediumBanner"
    override fun getTag(): String {
        return TAG
    }

    /**
     * The MAX native ad currently held for createNativeAdView; BannerNativeAdListener kind 0
     * replaces or clears it as events arrive, and destroyAd releases it.
     */
    var bannerAd: MaxAd? = null

    /**
     * Created lazily by createNativeAdView and kept across calls, so the loader that produced an
     * ad is also the one that destroys it; destroyAd nulls it so the next call builds a new
     * loader.
     */
    var adLoader: MaxNativeAdLoader? = null
    /**
     * The downstream listener from the latest createNativeAdView call; while it is null,
     * BannerNativeAdListener destroys newly loaded ads instead of holding them.
     */
    var adListener: MaxNativeAdListener? = null


    /**
     * Number of retries scheduled since the last successful load; it drives both the retry limit
     * and the delay.
     */
    var retryCount = 0
    override fun onLoadFailed(errMsg: String?) {

        if (AdDebug.debugEnabled) Log.d(TAG, "onLoadFailed retryCount $retryCount")

        // An ad that is still held is reported as loaded instead of the failure, and nothing is
        // retried: the held ad serves.
        val ad = this.ad
        if (ad != null) {
            onAdLoaded(ad, adInfo)
            return
        } else {
            eventListener?.onAdFailed(errMsg)
            status = AdStatus.NULL
        }

        // The retry budget is the configured retryTime capped at 3; a missing config, 0 or a
        // negative value schedules no retry.
        var maxRetry = config?.retryTime ?: 0
        maxRetry = Math.min(maxRetry, 3)
        if (maxRetry == 0) return
        if (retryCount < maxRetry) {
            retryCount++

            if (AdDebug.debugEnabled) Log.d(
                TAG, "onLoadFailed" +
                        " retryCount $retryCount" +
                        " maxRetry $maxRetry" +
                        ""
            )

            // retryCount was already incremented, so retries 1, 2 and 3 wait 2^0, 2^1 and 2^2
            // seconds, that is 1, 2 and 4 seconds.
            val delaySeconds: Long = 2.0.pow(retryCount - 1).toLong()
            // A Handler built with no Looper uses the calling thread's Looper, so startLoadAd runs
            // later on that same thread.
            Handler().postDelayed(
                { startLoadAd() },
                TimeUnit.SECONDS.toMillis(delaySeconds)
            )
        }
    }

    override fun onAdLoaded(ad: Any?, adWrapper: AdMediationAdInfo?): AdEventListener? {
        // Resetting here makes the next run of failures start again at a 1-second delay;
        // onLoadFailed also lands here when it re-reports a held ad.
        retryCount = 0
        return super.onAdLoaded(ad, adWrapper)
    }

    override fun showAd(activity: Activity, adObject: Any, placement: String?, adEventListener: AdEventListener?) {

    }

    /**
     * Clearing bannerAd first keeps the later bannerAd release from destroying the same ad twice
     * when the passed ad is the held one.
     */
    override fun destroyAd(ad: Any?) {
        if (ad == bannerAd) {
            bannerAd = null
        }

        ((ad as? NativeAd))?.destroy()

        (ad as? MaxAd)?.let { adLoader?.destroy(it) }

        // Any other MAX ad still held is destroyed through the loader before the loader itself is
        // dropped.
        bannerAd?.let { adLoader?.destroy(it) }
        // With the loader and listener gone, the next createNativeAdView call starts with a fresh
        // loader and must supply a listener again.
        adLoader = null
        adListener = null

        if (ad == this.ad) {
            this.ad = null
        }
    }

    /**
     * Only AD_ADMOB_NATIVE is handled; a null or empty id, or any other type, fails the callback
     * at once without a request.
     */
    override fun loadAd(adWrapper: AdMediationAdInfo, callback: AdLoadState) {
        val posId = adWrapper.id
        if (posId.isNullOrEmpty()) {
            callback.onAdFailed("adId is empty $posId")
            return
        }
        when (adWrapper.adType) {
            AdType.AD_ADMOB_NATIVE ->
                run {
                    val msg = "startLoadingAdmobNative adId $posId"

                    if (AdDebug.debugEnabled) Log.d(TAG, msg)
                    // Native ads go to EventDispatch and load events to AdMobListener, both bound
                    // to this loader, the position id and the caller's callback; AdChoices sits at
                    // the bottom-left.
                    val adLoader = AdLoader.Builder(adMediation.context, posId)
                        .forNativeAd(
                            EventDispatch(
                                this,
                                posId,
                                callback,
                                9
                            )
                        )
                        .withAdListener(AdMobListener(posId, this, callback, 1))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                                .build()
                        )
                        .build()
                    adLoader.loadAd(AdManager.adRequest())
                }
            else -> callback.onAdFailed("ad provider not support now " + adWrapper.adType)
        }
    }

    /**
     * Returns the MAX banner entry from the config, or null when there is no config.
     */
    fun getBannerMax(): AdMediationAdInfo? {
        return config?.getBannerMax()
    }

    /**
     * True only when the config's smallSize is exactly 1; a missing config counts as 0.
     */
    fun isSmallSize(): Boolean {
        return (config?.smallSize ?: 0) == 1
    }

    // Card background color for the configured layout
    val adSize: Int
        get() = when (config?.layout ?: 1) {
            // Layout 0 gives color 0, which is fully transparent; a missing config defaults to
            // layout 1 and so takes bannerBackgroundColor, like any value other than 0 or 2.
            0 -> 0
            2 -> AdManager.secondaryBannerBackgroundColor
            else -> AdManager.bannerBackgroundColor
        }

    /**
     * Returns a MaxAdView that fills its parent, has a transparent background and already has auto
     * refresh started and a load in progress.
     */
    fun createAdView(
        context: Context,
        id: String,
        adListener: MaxAdViewAdListener?
    ): MaxAdView {
        val adView = MaxAdView(id, context)
        val heightPx = context.resources.getDimension(R.dimen.banner_height)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val params = FrameLayout.LayoutParams(width, height)
        adView.layoutParams = params
        adView.setBackgroundColor(Color.TRANSPARENT)
        adView.setListener(adListener)

        adView.startAutoRefresh()

        // A revenue reporter is attached only when the manager has a revenueCallback.
        adView.setRevenueListener(
            if (null == adMediation.revenueCallback) {
                null
            } else {
                AdRevenueReporter()
            }
        )
        adView.loadAd()

        return adView
    }


    /**
     * layout picks the binder (1 to 4, anything else falls to the default) and isTop picks its top
     * or bottom variant; media is bound for 3 and the default, for 2 only when bHideMedia is
     * false, and never for 1 or 4.
     */
    fun createNativeAdView(
        context: Context,
        id: String,
        isTop: Boolean,
        bHideMedia: Boolean,
        layout: Int,
        adListener: MaxNativeAdListener?
    ): MaxNativeAdView {
        // Overwrites any earlier listener, so only the latest caller receives forwarded events.
        this.adListener = adListener
        var maxNativeAdViewBinder: MaxNativeAdViewBinder? = null
        when (layout) {
            1 -> {
                maxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(
                    if (isTop) R.layout.mediation_banner_medium2_detail_top else R.layout.mediation_banner_medium2_detail_end
                )
                    .setTitleTextViewId(R.id.ad_title)
                    .setBodyTextViewId(R.id.ad_desc)
                    .setIconImageViewId(R.id.ad_icon)
                    .setCallToActionButtonId(R.id.ad_button)
                    .build()
            }

            2 -> {
                val builder = MaxNativeAdViewBinder.Builder(
                    if (isTop) R.layout.mediation_banner_new_medium_top else R.layout.mediation_banner_new_medium_bottom
                )
                    .setTitleTextViewId(R.id.ad_title)
                    .setBodyTextViewId(R.id.ad_desc)
                    .setIconImageViewId(R.id.ad_icon)
                    .setCallToActionButtonId(R.id.ad_button)
                if (!bHideMedia) {
                    builder.setMediaContentViewGroupId(R.id.media_view_container)
                }
                maxNativeAdViewBinder = builder.build()
            }

            3 -> {
                maxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(
                    if (isTop) R.layout.mediation_banner_new_big_medium_top else R.layout.mediation_banner_new_big_medium_bottom
                )
                    .setTitleTextViewId(R.id.ad_title)
                    .setBodyTextViewId(R.id.ad_desc)
                    .setIconImageViewId(R.id.ad_icon)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.ad_button)
                    .build()
            }

            4 -> {
                maxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(
                    if (isTop) R.layout.mediation_banner_new_medium2_top else R.layout.mediation_banner_new_medium2_bottom
                )
                    .setTitleTextViewId(R.id.ad_title)
                    .setBodyTextViewId(R.id.ad_desc)
                    .setIconImageViewId(R.id.ad_icon)
                    .setCallToActionButtonId(R.id.ad_button)
                    .build()
            }

            else -> {
                maxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(
                    if (isTop) R.layout.mediation_native_banner_medium_top else R.layout.mediation_native_banner_medium_bottom
                )
                    .setTitleTextViewId(R.id.ad_title)
                    .setBodyTextViewId(R.id.ad_desc)
                    .setIconImageViewId(R.id.ad_icon)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.ad_button)
                    .build()
            }
        }

        var nativeAdView = MaxNativeAdView(maxNativeAdViewBinder, context)

        if (adLoader == null) {
            adLoader = MaxNativeAdLoader(id)
        }
        // A local snapshot so the revenue listener, the native listener and the load all use the
        // same loader instance.
        val adLoader = adLoader

        // For layout 2 with hidden media, the container is left unbound and also hidden so it
        // takes no space.
        if (layout == 2 && bHideMedia) {
            var mediaView = nativeAdView.findViewById<View>(R.id.media_view_container)
            mediaView?.visibility = View.GONE
        }

        adLoader?.setRevenueListener(
            if (null == adMediation.revenueCallback) {
                null
            } else {
                AdRevenueReporter()
            }
        )

        // Each call installs a new kind-0 listener and passes it this loader, so it can destroy
        // ads it replaces.
        adLoader?.setNativeAdListener(
            BannerNativeAdListener(
                0, this,
                adLoader
            )
        )

        // The view is returned right away, before the ad arrives; the listener fills it in later.
        adLoader?.loadAd(nativeAdView)
        return nativeAdView
    }
}
