/*
 * Switches one ad event listener's behaviour on an integer kind. Kinds 0 to 9 re-enable a screen's
 * control and run or store an unlock when a reward arrives. Kinds 12 to 15 bind a loaded native ad
 * into a banner view. Kinds 16 and 17 log analytics and relay events to another listener. What
 * target and host hold changes with the kind, so every kind must come with the matching types or
 * the casts throw ClassCastException. Apart from onAdFailed, whose else branch forwards every
 * unlisted kind, an event a kind does not list is ignored.
 */
package app.handlers

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.models.NativeBannerEffect
import com.ad.mediation.sdk.ui.AdBannerView
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdNewMediumBanner2View
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.ad.mediation.sdk.ui.NativeBannerAdEffectView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity

import app.ads.AdLayouts
import app.ads.AdManager
import app.ads.AdViewIds
import app.ads3.AdEventReporter
import app.ads3.AnalyticsEvent
import debug.AdDebug
import app.dialogs.AdCallbackDelegate
import app.icon.IconItemViewHolder
import ads.listener.AdEventListener
import app.search.DiyControlFragment
import app.search.ThemeInstallFragment
import ads.AdUtils
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import kotlinx.coroutines.launch

/** Ad event listener whose reaction is chosen by [kind]; [target] and [host] depend on it. */
class AiRewardRequest(val kind: Int, val target: Any?, val host: Any?) :
    AdEventListener() {

    /**
     * Kinds 0 to 9 re-enable the control that started the ad on the host. Kinds 16 and 17 forward
     * to target. Banner kinds 12 to 15 do nothing.
     */
    override fun onEnableButtons() {
        // Each branch casts host to the type paired with its kind, and a mismatched pair throws
        // ClassCastException. Kinds 10 and 11 and kinds above 17 also have no branch, so they do
        // nothing here.
        when (kind) {
            // The binding's unlockButton is cast to Button before its enabled flag is set, which
            // lets the user try again.
            0 -> ((host as ControlActivity).binding.unlockButton as Button).isEnabled = true
            1 -> (host as DiyControlPreviewActivity).setClickEnable(true)
            2 -> (host as IconInstallActivity).setClickEnable(true)
            3 -> (host as IconPackDiyActivity).setClickEnable(true)
            4 -> ((host as LiveActivity).binding.primaryButton as Button).isEnabled = true
            // WallpaperActivity gets its state through onAdState(true) instead of a setClickEnable
            // call.
            5 -> (host as WallpaperActivity).onAdState(true)
            6 -> (host as WidgetInstallActivity).setClickEnable(true)
            // The safe calls skip the enable when the holder's views or ivLock is null.
            7 -> (host as IconItemViewHolder).views?.ivLock?.isEnabled = true
            // For this fragment, the control restored is the card view of the banner inside its
            // binding.
            8 -> (host as ThemeInstallFragment).binding.banner.cardView.isEnabled = true
            9 -> (host as DiyControlFragment).binding.primaryButton.isEnabled = true
            // Kind 16 relays to an AdCallbackDelegate, while kind 17 relays to a plain
            // AdEventListener.
            16 -> (target as AdCallbackDelegate).onEnableButtons()
            17 -> (target as AdEventListener).onEnableButtons()
        }
    }

    /**
     * Kinds 0 to 9 show the same short Toast and re-enable the host's control, except 1 and 9,
     * which only re-enable. Kinds 12 to 15 only log, and only when AdDebug is enabled. Every kind
     * other than 0 to 16 falls to the else branch, where target must be an AdEventListener.
     */
    override fun onAdFailed(error: String?) {
        // For kinds 0 to 9, a failed ad leaves the same control enabled that onEnableButtons would
        // enable, so the screen never stays locked after a failure.
        when (kind) {
            0 -> {
                // The text comes from one fixed string resource id shared by every unlock kind,
                // and the Activity itself is the Toast's context.
                Toast.makeText(host as ControlActivity, 2132018317, Toast.LENGTH_SHORT).show()
                ((host as ControlActivity).binding.unlockButton as Button).isEnabled = true
            }

            // Kind 1 restores clicks without showing a Toast.
            1 -> (host as DiyControlPreviewActivity).setClickEnable(true)
            2 -> {
                Toast.makeText(host as IconInstallActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as IconInstallActivity).setClickEnable(true)
            }

            3 -> {
                Toast.makeText(host as IconPackDiyActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as IconPackDiyActivity).setClickEnable(true)
            }

            4 -> {
                Toast.makeText(host as LiveActivity, 2132018317, Toast.LENGTH_SHORT).show()
                ((host as LiveActivity).binding.primaryButton as Button).isEnabled = true
            }

            5 -> {
                // Kind 5 restores its state through onAdState, as onEnableButtons does.
                Toast.makeText(host as WallpaperActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as WallpaperActivity).onAdState(true)
            }

            6 -> {
                Toast.makeText(host as WidgetInstallActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as WidgetInstallActivity).setClickEnable(true)
            }

            7 -> {
                // A view holder is not a Context, so the Toast uses the holder's activity.
                val holder = host as IconItemViewHolder
                Toast.makeText(holder.activity, 2132018317, Toast.LENGTH_SHORT).show()
                holder.views?.ivLock?.isEnabled = true
            }

            8 -> {
                val fragment = host as ThemeInstallFragment
                // A fragment is not a Context either, so its hosting activity supplies the Toast
                // context.
                Toast.makeText(fragment.activity, 2132018317, Toast.LENGTH_SHORT).show()
                fragment.binding.banner.cardView.isEnabled = true
            }

            // Kind 9 re-enables its button silently, like kind 1.
            9 -> (host as DiyControlFragment).binding.primaryButton.isEnabled = true
            12 -> {
                // The message string is built even when logging is off, because only the Log call
                // checks AdDebug.
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    // Each banner kind logs under its own tag, so failures from the four banner
                    // types can be told apart.
                    Log.i("AdNewBigMediumBannerView", msg)
                }
            }

            13 -> {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdNewMediumBannerView2", msg)
                }
            }

            14 -> {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdNewMediumBannerView", msg)
                }
            }

            15 -> {
                val msg = "onAdFailed $error"
                if (AdDebug.debugEnabled) {
                    Log.i("AdSmallBannerView", msg)
                }
            }

            // The error text, which may be null, is passed on unchanged.
            16 -> (target as AdCallbackDelegate).onAdFailed(error)
            else -> (target as AdEventListener).onAdFailed(error)
        }
        // A banner whose load failed may load again.
        if (kind in 12..15) (host as AdBannerView).isLoading = false
    }

    /**
     * Only kind 17 relays the start of an ad, so the wrapped listener sees the same sequence of
     * events.
     */
    override fun onStart() {
        when (kind) {
            17 -> (target as AdEventListener).onStart()
        }
    }

    /**
     * For kinds 16 and 17, host holds the source label stored under the key from, and a null host
     * puts a null string into the Bundle.
     */
    override fun onAdShown() {
        when (kind) {
            16 -> {
                // Kind 16 only reports the show. It does not call its delegate.
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdInterShow)
                AdEventReporter.logEvent(Bundle().apply { putString("from", host as String?) }, "A_AdInter_Show")
            }
            17 -> {
                // Kind 17 logs and reports the show first, and only then calls the wrapped
                // listener.
                AdEventReporter.logEvent(Bundle().apply { putString("from", host as String?) }, "A_AdReward_Show")
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdRewardShow)
                (target as AdEventListener).onAdShown()
            }
        }
    }

    /**
     * The banner kinds share one flow. A null ad or info ends the call. An ad for a finishing
     * screen is destroyed. Otherwise the banner's previous ad is destroyed, the new ad is bound,
     * and the banner is told that binding is done.
     */
    override fun onAdLoaded(ad: Any?, info: AdMediationAdInfo?) {
        when (kind) {
            12 -> {
                // Returning here, before the old ad is touched, leaves the banner showing whatever
                // it showed before.
                if (ad == null || info == null) return
                val ctx = target as Context
                // Only an Activity can be finishing or destroyed, so any other kind of Context
                // goes on to binding.
                if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                    val holder = host as AdNewBigMediumBannerView
                    // The new ad is released instead of being shown, and currentAd keeps its
                    // earlier value.
                    holder.adLoader.destroyAd(ad)
                    return
                }
                val holder = host as AdNewBigMediumBannerView
                // The old ad is destroyed before the new one is stored, so this banner never holds
                // two ads. destroyAd is handed currentAd as it is, even when that is null.
                holder.adLoader.destroyAd(holder.currentAd)
                holder.currentAd = null
                // Only a NativeAd is bound. Any other ad leaves currentAd null.
                if (ad is NativeAd) {
                    holder.currentAd = ad
                    val native = ad
                    val id2 = info.id
                    val type2 = info.adType
                    val view = holder.binding
                    // Color 0 is fully transparent, so this clears the layout's background behind
                    // the ad.
                    view.adLayout.setBackgroundColor(0)
                    view.adCard.setCardBackgroundColor(holder.adLoader.adSize)
                    view.progressBar.visibility = View.GONE
                    // Exactly one of the two action buttons is shown, chosen by useAltButton, and
                    // the same flag picks which button is registered below.
                    view.altActionButton.visibility = if (holder.useAltButton) View.VISIBLE else View.GONE
                    view.actionButton.visibility = if (holder.useAltButton) View.GONE else View.VISIBLE
                    val nativeAdView = view.adView
                    val titleView = view.titleView
                    val descView = view.bodyView
                    val ctaView = if (holder.useAltButton) view.altActionButton else view.actionButton
                    val iconView = view.iconView
                    val mediaView = view.mediaView
                    // Registering the asset views with NativeAdView tells the ads SDK which views
                    // show which assets. These calls come before setNativeAd further down.
                    nativeAdView.callToActionView = ctaView
                    nativeAdView.headlineView = titleView
                    nativeAdView.bodyView = descView
                    nativeAdView.iconView = iconView
                    // A compact banner neither links nor fills its media view.
                    if (!holder.isCompact) nativeAdView.mediaView = mediaView
                    // The icon is loaded only from a remote URI. With no URI, the icon view keeps
                    // what it had and the icon details are logged.
                    val iconUri = native.icon?.uri
                    if (iconUri != null) {
                        val ctx2 = holder.context
                        // Glide refuses a destroyed Activity, so the load is skipped when the
                        // banner's own context is finishing or destroyed.
                        if (ctx2 is Activity && (ctx2.isFinishing || ctx2.isDestroyed)) {
                            val msg = "context is activity and is finishing or destroyed " + holder.context
                            if (AdDebug.debugEnabled) {
                                Log.e("AdNewBigMediumBannerView", msg)
                            }
                        } else {
                            // Any exception from Glide is caught and dropped, so a failed icon
                            // load does not stop the rest of the binding.
                            try {
                                Glide.with(holder.context).load(iconUri).into(iconView)
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        // The log line lists the icon object, its drawable and its uri, each
                        // followed by a space.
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
                    // Headline and body may be null, and a TextView given null shows empty text.
                    titleView.text = native.headline
                    descView.text = native.body
                    if (!holder.isCompact) {
                        mediaView.mediaContent = native.mediaContent
                    }
                    // The ad is attached to its registered views before the ad view is made
                    // visible.
                    nativeAdView.setNativeAd(native)
                    nativeAdView.visibility = View.VISIBLE
                    // A banner show event is logged through the AdManager instance for the
                    // banner's context.
                    AdManager.logEvent(AdManager.getInstance(holder.context), "adm_banner_show")
                    // The tracking string is the ad type's type field and the ad id joined by one
                    // space, so type X with id 42 gives "X 42".
                    AdUtils.validateTrackingAdId("${type2.type} $id2")
                    // Only AdMob native ads get a fixed height. Other ad types keep the height
                    // from the layout.
                    if (AdType.AD_ADMOB_NATIVE == type2) {
                        val layoutParams2 = nativeAdView.layoutParams as FrameLayout.LayoutParams
                        // The height is converted from dp to pixels: 110 dp when compact, 234 dp
                        // otherwise. At density 2.0 a full banner becomes 468 pixels, and toInt
                        // drops any fraction.
                        layoutParams2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (holder.isCompact) 110 else 234).toFloat(), holder.context.resources.displayMetrics).toInt()
                        // Assigning layoutParams again makes the view apply the changed height.
                        nativeAdView.layoutParams = layoutParams2
                    }
                    // onAdBound runs only after binding has finished.
                    holder.onAdBound()
                    // With autoVisibility off, the banner's own visibility is not changed here.
                    if (holder.autoVisibility) holder.visibility = View.VISIBLE
                } else if (holder.autoVisibility) {
                    // A non-native ad cannot be bound here, so a banner with autoVisibility on is
                    // hidden.
                    holder.visibility = View.GONE
                }
            }

            // Kind 13 follows kind 12 but has no media view, no compact mode and no visibility
            // change of the banner itself.
            13 -> {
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
                if (ad is NativeAd) {
                    holder.currentAd = ad
                    val native = ad
                    val id2 = info.id
                    val type2 = info.adType
                    val view = holder.binding
                    (view.adCard as CardView).setBackgroundColor(0)
                    (view.progressBar as ProgressBar).visibility = View.GONE
                    // The binding's fields are cast to concrete widget types, and a view of
                    // another type throws ClassCastException.
                    val altActionView = view.altActionButton as Button
                    altActionView.visibility = if (holder.useAltButton) View.VISIBLE else View.GONE
                    val actionView = view.actionButton as Button
                    actionView.visibility = if (holder.useAltButton) View.GONE else View.VISIBLE
                    val nativeAdView = view.adView as NativeAdView
                    val titleView = view.titleView as TextView
                    val descView = view.bodyView as TextView
                    // The button left visible above becomes the registered click view.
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
                        // AdMob native ads get a fixed height of 95 dp, which is 285 pixels at
                        // density 3.0.
                        layoutParams2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (95).toFloat(), holder.context.resources.displayMetrics).toInt()
                        nativeAdView.layoutParams = layoutParams2
                    }
                    // After binding, the banner's own visibility is left as it was.
                    holder.onAdBound()
                }
            }

            // Kind 14 matches kind 12, except that the media content is set at the same point
            // where the media view is linked, the full AdMob height is 180 dp, and the banner's
            // visibility is never changed.
            14 -> {
                if (ad == null || info == null) return
                val ctx = target as Context
                if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                    val holder = host as AdNewMediumBannerView
                    holder.adLoader.destroyAd(ad)
                    return
                }
                val holder = host as AdNewMediumBannerView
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
                    nativeAdView.callToActionView = ctaView
                    nativeAdView.headlineView = titleView
                    nativeAdView.bodyView = descView
                    nativeAdView.iconView = iconView
                    if (!holder.isCompact) {
                        nativeAdView.mediaView = mediaView
                        // The media view is filled straight after linking, before the icon load
                        // starts.
                        mediaView.mediaContent = native.mediaContent
                    }
                    val iconUri = native.icon?.uri
                    if (iconUri != null) {
                        val ctx2 = holder.context
                        if (ctx2 is Activity && (ctx2.isFinishing || ctx2.isDestroyed)) {
                            val msg = "context is activity and is finishing or destroyed " + holder.context
                            if (AdDebug.debugEnabled) {
                                Log.e("AdNewMediumBannerView", msg)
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
                            Log.e("AdNewMediumBannerView", msg)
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
                        // At density 2.0 this gives 220 pixels for a compact banner and 360 for a
                        // full one.
                        layoutParams2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (holder.isCompact) 110 else 180).toFloat(), holder.context.resources.displayMetrics).toInt()
                        nativeAdView.layoutParams = layoutParams2
                    }
                    holder.onAdBound()
                }
            }

            // Kind 15 inflates a new NativeAdView from a layout for each native ad, or takes a
            // View ad as it is, and hands the result to AdSmallBannerView.showAdView.
            15 -> {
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
                // view stays null when ad is neither a NativeAd nor a View, and that null is
                // passed to showAdView.
                var view: View? = null
                when (ad) {
                    is NativeAd -> {
                        holder.currentAd = ad
                        val native = ad
                        // The layout is inflated with the application context and without a
                        // parent, so it is not attached to any view yet.
                        view = LayoutInflater.from(holder.context.applicationContext)
                            .inflate(AdLayouts.mediation_banner_small, null, false)
                        // This cast requires the layout's root view to be a NativeAdView.
                        val nativeAdView = view as NativeAdView
                        val effectView = nativeAdView.findViewById<NativeBannerAdEffectView>(AdViewIds.native_banner_ad_effect)
                        val config = holder.adLoader.config
                        // When there is no config or no effect in it, a default NativeBannerEffect
                        // is used, so effect is never null below.
                        val effect = config?.effect ?: NativeBannerEffect()
                        if (effectView != null) {
                            // The effect's own layout is inflated into the effect view. This step
                            // is skipped when the inflated layout has no effect view.
                            View.inflate(effectView.context, effect.layout, effectView)
                        }
                        effectView?.setEffect(effect)
                        // The !! operators throw NullPointerException if any of these four views
                        // is missing from the layout.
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
                        // With the circle button shape, the button icon replaces the text button
                        // as the registered action view, but only if that icon exists.
                        if (buttonIconView != null && effect.btnShape == "circle") {
                            nativeAdView.callToActionView = buttonIconView
                        }
                        titleView.text = native.headline
                        bodyView.text = native.body
                        // Unlike the other banner kinds, this one also sets the action button's
                        // text.
                        buttonView.text = native.callToAction
                        nativeAdView.setNativeAd(native)
                    }
                    is View -> view = ad
                }
                // The previous banner view is destroyed before the new one is shown, and the safe
                // call skips this when none exists.
                holder.bannerAdView?.destroy()
                // The ad's id and type are passed along with the view, which may be null.
                AdSmallBannerView.showAdView(holder, view, info.id, info.adType)
            }

            // Kind 17 relays the loaded ad and its info untouched, even when they are null.
            17 -> (target as AdEventListener).onAdLoaded(ad, info)
        }
    }

    /**
     * Rewards are handled only for kinds 0 to 9 and 17. Kinds 12 to 16 ignore them. For kinds 0
     * to 7 and 9, target is the unlock action that is run directly.
     */
    override fun onReward(amount: Int, type: String?) {
        // The invoked function's return value is ignored, and a target that is not a Function0
        // throws ClassCastException.
        when (kind) {
            0 -> (target as Function0<*>).invoke()
            1 -> (target as Function0<*>).invoke()
            2 -> (target as Function0<*>).invoke()
            3 -> (target as Function0<*>).invoke()
            4 -> (target as Function0<*>).invoke()
            5 -> (target as Function0<*>).invoke()
            6 -> (target as Function0<*>).invoke()
            7 -> (target as Function0<*>).invoke()
            // Kind 8 runs no callback. It stores the unlock itself and then logs it.
            8 -> {
                // host gives the key that is both stored and logged below.
                val fragment = host as ThemeInstallFragment
                // For kind 8, target is the FragmentActivity whose lifecycleScope runs
                // the unlock coroutine, so the coroutine is cancelled when that Activity is
                // destroyed, and host is the fragment. The code after the launch does not wait for
                // the coroutine.
                (target as FragmentActivity).lifecycleScope.launch {
                    // The stored unlock record pairs the fragment's key with the fixed type
                    // control.
                    AppDataBase.getInstance().themeGoodsUnlockStatusDao().insertUnlockStatus(fragment.key, "control")
                }
                // This event uses the same key and type as the record, and it is sent at once,
                // possibly before the insert has finished.
                AdEventReporter.logEvent(
                    Bundle().apply {
                        putString("key", fragment.key)
                        putString("type", "control")
                    },
                    "A_T_InstallA_Unlock"
                )
            }

            // Kind 9 runs its action like kinds 0 to 7.
            9 -> (target as Function0<*>).invoke()
            17 -> {
                (target as AdEventListener).onReward(amount, type)
                // The reward event is reported only after the wrapped listener has handled the
                // reward.
                AdEventReporter.reportContentEvent(AnalyticsEvent.AdRewardGet)
            }
        }
    }
}
